// Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, zbar) 1.2, which no registry here serves.
// The scanner view of the zbar flavour.
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
