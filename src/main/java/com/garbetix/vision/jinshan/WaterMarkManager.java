/*
 * Builds a watermark view in one of five layouts chosen by an integer type and fills it with the
 * date and a one-shot AMap location. Depending on the type, it also adds live weather, coordinates
 * or an elevation scale, then passes a bitmap of the view to the OnMakerListener. The constructor
 * inflates the layout and starts locating at once. The location callback calls onLocateFinish,
 * which branches on type. For types 0 to 4, each branch ends in listener.onSuccess, either
 * directly or after an async weather query or a pressure reading. Fields such as city, latitude,
 * longitude, altitude and elevationStatus are written by one callback and read by the next.
 */
package com.garbetix.vision.jinshan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.garbetix.vision.R;
import com.garbetix.vision.model.Location;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LocationPreference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class WaterMarkManager {
    Context context;
    View rootView;
    OnMakerListener listener;
    /**
     * Selects both the layout and the completion branch: 0 to 4 map to the city, date, weather,
     * coordinate and elevation layouts. Any other value gets the city layout, but onLocateFinish
     * has no case for it.
     */
    private int type;
    private TextView dayView;
    private TextView yearMonthView;
    private TextView addressView;
    private TextView weatherView;
    private TextView tempView;
    private ImageView weatherIconView;
    private LayoutInflater inflater;
    private Calendar calendar;
    /**
     * Index 0 is a newline used as a separator, so each character sits on its own line. Indices 1
     * to 10 hold the numerals one to ten, so a digit can index the array directly.
     */
    private String[] chineseDigits = new String[]{
           "\n","一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
    };
    private TextView cityTimeView;
    private TextView latView;
    private TextView lonView;
    private TextView lbsTimeView;
    private TextView miView;
    private ImageView elevationIconView;
    private LinearLayout miLayout;
    private AMapLocationClient locationClient = null;
    private SensorEventListener sensorListener;
    private SensorManager sensorManager;
    private Sensor pressureSensor;
    /**
     * Metres of height shown on the elevation scale. It stays 0 unless the device-sensor location
     * or the pressure sensor sets it.
     */
    double altitude;
    double latitude = 0;
    double longitude = 0;
    String city;

    /**
     * All work starts here: the view is inflated and location is requested before the constructor
     * returns. If permission is missing, context must be an Activity so the permission request can
     * be made.
     */
    public WaterMarkManager(@NonNull Context context,int type,OnMakerListener listener) {
        this.type = type;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
        initByType();
    }

    private void initByType() {
        switch(type){
            case 0:
                initCityView();
                break;
            case 1:
                initDateView();
                break;
            case 2:
                initWeatherView();
                break;
            case 3:
                initLbsView();
                break;
            case 4:
                initElevationView();
                break;
        }

        // An unknown type leaves rootView null, so the city layout is used as the fallback and
        // initCityView inflates it again.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.item_water_mark_city, null, false);
            initCityView();
        }

    }

    private void initElevationView() {
        rootView = inflater.inflate(R.layout.item_water_mark_elevation, null, false);
        miView = rootView.findViewById(R.id.tv_mi);
        addressView = rootView.findViewById(R.id.tv_addr);
        elevationIconView = rootView.findViewById(R.id.iv_elevation);
        miLayout = rootView.findViewById(R.id.ll_mi);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // This is null on devices without a pressure sensor. In that case startLocate takes its
        // altitude from AMap's Device_Sensors mode instead.
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        if (pressureSensor != null) {
            // The listener is only built here. onLocateFinish registers it once the address is
            // known, so the first reading arrives after addressView is filled.
            sensorListener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    float pressure = event.values[0];

                    // Formatting with Locale.US rounds the pressure to two decimals and always
                    // uses a dot. Without that, the Double.parseDouble call below could fail under
                    // locales that use a decimal comma.
                    DecimalFormat decimalFormat=new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));//构造方法的字符格式这里如果小数不足2位,会以0补足.
                    decimalFormat.getRoundingMode();
                    String p2 = decimalFormat.format(pressure);//format 返回的是字符串

                    double a = Double.parseDouble(p2);
                    double b = 1013.25;
                    double c = 0.00019029495718363463;
                    // With the pressure rounded to two decimals, 1013.25 gives a ratio of 1 and an
                    // altitude of 0. A reading of 1000.00 gives about 1 − 0.9999975, times
                    // 44330000, which is roughly 111.
                    double temp = a / b;
                    double temp2 = Math.pow(temp, c);
                    double temp3 = 1 - temp2;
                    double temp4 = temp3 * 44330000;
                    altitude = temp4;
                    // updateElevation unregisters this listener, so normally only the first
                    // reading is drawn.
                    updateElevation();
                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };
        }
        startLocate();
    }

    private void initLbsView() {
        rootView = inflater.inflate(R.layout.item_water_mark_lbs, null, false);
        latView = rootView.findViewById(R.id.tv_lat);
        lonView = rootView.findViewById(R.id.tv_lon);
        addressView = rootView.findViewById(R.id.tv_addr);
        lbsTimeView =  (TextView) rootView.findViewById(R.id.tv_lbs_time);

        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month= calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The month is shifted from Calendar's zero-based value and nothing is zero-padded, so
        // March 5 appears as ".3.5" after the year.
        lbsTimeView.setText(year+"."+month+"."+day);
        startLocate();
    }

    private void initWeatherView() {
        rootView = inflater.inflate(R.layout.item_water_mark_weather, null, false);
        weatherView = rootView.findViewById(R.id.tv_weather);
        weatherIconView = rootView.findViewById(R.id.iv_weather);
        addressView = rootView.findViewById(R.id.tv_addr);
        tempView = rootView.findViewById(R.id.tv_temp);
        startLocate();
    }

    private void initDateView() {
        rootView = inflater.inflate(R.layout.item_water_mark_date, null, false);
        dayView = rootView.findViewById(R.id.tv_day);
        yearMonthView = rootView.findViewById(R.id.tv_year_month);
        addressView = rootView.findViewById(R.id.tv_addr);

        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month= calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dayView.setText(""+day);
        // The day gets its own view; the year and month are joined with a slash, for example
        // ".../3" for March.
        yearMonthView.setText(year+"/"+month);
        startLocate();
    }

    private void initCityView() {
        rootView = inflater.inflate(R.layout.item_water_mark_city, null, false);
        addressView = rootView.findViewById(R.id.tv_addr);
        cityTimeView = rootView.findViewById(R.id.tv_city_time);
        calendar = Calendar.getInstance();
        int month= calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // For March 15 this gives "三\n月\n十\n五\n日", one character per line.
        String cityTimeText = formatDateText(month,day);
        cityTimeView.setText(cityTimeText);
        startLocate();
    }
    /**
     * Passed to requestPermissions so the activity's result callback can recognise this request.
     */
    public final int permissionRequestCode = 11;
    public void startLocate() {
        if (AppUtils.hasPermission(context, APPConstant.locationPermissions)) {
            // Only the elevation type without a pressure sensor first needs a Device_Sensors fix
            // for altitude. That path then chains into the high-accuracy fix for the address.
            if(type==4){
                if(pressureSensor==null){
                    startDeviceSensorLocation();
                } else {
                    startHighAccuracyLocation();
                }
            } else {
                startHighAccuracyLocation();
            }

        } else {
            // No location is started on this path, so no completion branch runs from this call.
            ActivityCompat.requestPermissions((Activity) context, APPConstant.locationPermissions, permissionRequestCode);
        }
    }

    /**
     * Requests a single high-accuracy fix with an address. The result is saved through
     * LocationPreference, and the callback reports success to onLocateFinish only when a non-empty
     * city name was obtained.
     */
    final void startHighAccuracyLocation() {
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        Location location = Location.fromAMap(aMapLocation);
                        LocationPreference.saveLocation(context, location);
                        // String.replace removes every 市 character, so "北京市" becomes "北京" on the
                        // watermark.
                        city = location.getCity().replace("市", "");
                        latitude = location.getLat();
                        longitude = location.getLng();
                        if (!TextUtils.isEmpty(city)) {
                            onLocateFinish(true);
                        }else{
                            onLocateFinish(false);
                        }
                    } else {
                        onLocateFinish(false);
                    }
                } else {
                    onLocateFinish(false);
                }
                // The fix is one-shot, so the client is stopped and destroyed after the first
                // callback, whatever its result.
                stopLocate();
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setSensorEnable(true);
        option.setNeedAddress(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }
    /**
     * Reports a failed Device_Sensors step recorded in elevationStatus. It acts only for the
     * elevation type without a pressure sensor, because only then does that step run.
     */
    private void showGpsFailureToast() {
        if (4==type) {
            switch (elevationStatus) {
                case altitudeErrorState:
                    if (pressureSensor == null) {
                        Toast.makeText(context, "GPS定位失败，由于设备当前GPS状态差，建议持设备到相对开阔的露天场所再次尝试", Toast.LENGTH_LONG).show();
                    }
                    break;
                case locationNullState:
                    if (pressureSensor == null) {
                        AppUtils.showToast(context, "GPS定位失败");
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * These are the codes stored in elevationStatus. The value -1 means no failure was recorded.
     */
    private final int altitudeErrorState = 0;
    private final int locationNullState = 1;
    int elevationStatus = -1;
    /**
     * Requests a single fix in Device_Sensors mode only to read altitude. On an error code,
     * altitude keeps its previous value and elevationStatus records why for the later toast.
     */
    private void startDeviceSensorLocation() {
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        altitude = amapLocation.getAltitude();
                    } else {
                        elevationStatus = altitudeErrorState;
                    }
                } else {
                    elevationStatus = locationNullState;
                }
                // stopLocate must run first because it sets locationClient to null. Calling it
                // after startHighAccuracyLocation would destroy the new client.
                stopLocate();
                startHighAccuracyLocation();
            }
        });
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setSensorEnable(true);
        option.setNeedAddress(true);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    /**
     * Callers receive the rendered watermark through onSuccess, including after a location or
     * weather failure, where the view shows failure text instead.
     */
    public interface OnMakerListener {
        void onSuccess(Bitmap bitmap);

        void onError();
    }
    /**
     * 定位结束的回调
     *
     * @param success 定位是否成功
     */
    public void onLocateFinish(boolean success) {
        String message;
        if (success){
            // This runs only on success; any Device_Sensors failure is reported here, after the
            // address was still obtained.
            showGpsFailureToast();
            message = city;
        }
        else {
            AppUtils.showToast(context, "定位失败");
            // On failure, this failure text takes the city's place in every layout.
            message = "定位失败";
        }
        switch (type){
            case 0:
            case 1:
                // Puts a newline between the characters so the vertical layouts read top to
                // bottom. For example, "北京" becomes "北\n京", with no trailing newline.
                StringBuffer text = new StringBuffer();
                int len = message.length();
                for(int i=0;i<len;i++) {
                    text.append(message.charAt(i));
                    if(i<len-1)
                        text.append("\n");
                }
                addressView.setText(text.toString());
                if(listener!=null){
                    listener.onSuccess(convertViewToBitmap(rootView));
                }
                break;
            case 3:
                addressView.setText(message);
                if(latView!=null&&lonView!=null){
                    showCoordinates();
                } else {
                    if(listener!=null){
                        listener.onSuccess(convertViewToBitmap(rootView));
                    }
                }
                break;
            case 2:
                addressView.setText(message);
                // The bitmap is delivered from queryWeather instead, after the async result or at
                // once when location failed.
                queryWeather(success);
                break;
            case 4:
                addressView.setText(message);
                if(miView!=null){
                    if(pressureSensor==null) {
                        // Without a pressure sensor, altitude already came from the Device_Sensors
                        // fix, or is 0 if that fix failed, so the scale is drawn immediately.
                        updateElevation();
                    } else { //sensor 传感器的方式
                        // With a pressure sensor, drawing and the bitmap wait for the first sensor
                        // event, which calls updateElevation.
                        sensorManager.registerListener(sensorListener, pressureSensor, SensorManager.SENSOR_DELAY_UI);
                    }
                } else {
                    if(listener!=null){
                        listener.onSuccess(convertViewToBitmap(rootView));
                    }
                }
        }
    }

    /**
     * Places the altitude label on a 0 to 50 scale drawn over d pixels. It finds the two markers
     * around the altitude, interpolates linearly between their scale positions, and sets the
     * label's top margin, so higher altitudes sit nearer the top. It then stops the pressure
     * listener and delivers the bitmap.
     */
    final void updateElevation() {
        MyElevation elevation4 = new MyElevation(8844.43, 50); // 珠峰
        MyElevation elevation3 = new MyElevation(3000, 40);
        MyElevation elevation2 = new MyElevation(500, 30);
        MyElevation elevation1 = new MyElevation(200, 15);
        MyElevation elevation0 = new MyElevation(0, 5);
        MyElevation elevationn = new MyElevation(-200, 0);
        MyElevation elevationNULL = new MyElevation(-1, -1);
        MyElevation touhouElevation = elevationNULL;
        boolean touhouElevationFlag = false;
        MyElevation qianwei = elevationNULL;

        double d = com.garbetix.vision.util.AppUtils.dip2px(context, 510);
        // One scale unit equals d/50, so a marker's fixationHeight is its fixation times this
        // value, and the top marker at 50 maps to exactly d.
        double ratio = d / 50;
        elevation1.setFixationHeight(elevation1.getFixation() * ratio);
        elevation0.setFixationHeight(elevation0.getFixation() * ratio);
        elevationn.setFixationHeight(elevationn.getFixation() * ratio);
        elevation2.setFixationHeight(elevation2.getFixation() * ratio);
        elevation3.setFixationHeight(elevation3.getFixation() * ratio);
        elevation4.setFixationHeight(elevation4.getFixation() * ratio);

        // The bands are [-200, 0], (0, 200], (200, 500], (500, 3000] and (3000, 8844.43]. An
        // altitude below -200 matches no band and keeps both bounds at elevationNULL.
        if (elevationn.getTrueHeight() <= altitude && altitude <= elevation0.getTrueHeight()) {
            qianwei = elevation0;
            touhouElevation = elevationn;
        } else if (elevation0.getTrueHeight() < altitude && altitude <= elevation1.getTrueHeight()) {
            touhouElevation = elevation0;
            qianwei = elevation1;
        } else if (elevation1.getTrueHeight() < altitude && altitude <= elevation2.getTrueHeight()) {
            touhouElevation = elevation1;
            qianwei = elevation2;
        } else if (elevation2.getTrueHeight() < altitude && altitude <= elevation3.getTrueHeight()) {
            touhouElevation = elevation2;
            qianwei = elevation3;
        } else if (elevation3.getTrueHeight() < altitude && altitude <= elevation4.getTrueHeight()) {
            touhouElevation = elevation3;
            qianwei = elevation4;
        } else if (elevation4.getTrueHeight() < altitude) {
            touhouElevationFlag = true;
        }

        double margin;

        // Above the top marker the label is pinned to the top (margin d). Below -200 it sits at
        // the bottom (margin 0).
        if (touhouElevationFlag) {
            margin = d;
        } else if (touhouElevation == elevationNULL || qianwei == elevationNULL) {
            margin = 0;
        } else {
            // For example, an altitude of 350 falls between 200 (15) and 500 (30): 15r + 150/300 ×
            // 15r = 22.5r, where r = d/50. The top margin is then 50r − 22.5r = 27.5r.
            margin = touhouElevation.getFixationHeight() +
                    ((altitude - touhouElevation.getTrueHeight()) /
                            (qianwei.getTrueHeight() - touhouElevation.getTrueHeight()) *
                            (qianwei.getFixationHeight() - touhouElevation.getFixationHeight()));
        }
        // 根据转化比例算出实际距离
        double marginDp = d - margin;
        // The new params carry only this top margin and the RIGHT_OF rule, replacing whatever
        // miLayout had before.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.topMargin = (int)marginDp;
        params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_elevation);
        miLayout.setLayoutParams(params);
        // The decimal part is truncated, not rounded, so 111.9 shows as 111.
        miView.setText("" + (int)altitude);
        // sensorManager is set only for the elevation type, so this is skipped for the others.
        if(sensorManager!=null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if(listener!=null){
            listener.onSuccess(convertViewToBitmap(rootView));
        }
    }

    /**
     * A scale marker: trueHeight is an altitude in metres, fixation its position on the 0 to 50
     * scale, and fixationHeight that position in pixels once updateElevation sets it.
     */
    private class MyElevation  {
        private double trueHeight;
        private int fixation;
        private double fixationHeight;

        public MyElevation(double trueHeight, int fixation) {
            this.trueHeight = trueHeight;
            this.fixation = fixation;
        }

        public double getTrueHeight() {
            return trueHeight;
        }

        public void setTrueHeight(double trueHeight) {
            this.trueHeight = trueHeight;
        }

        public int getFixation() {
            return fixation;
        }

        public void setFixation(int fixation) {
            this.fixation = fixation;
        }

        public double getFixationHeight() {
            return fixationHeight;
        }

        public void setFixationHeight(double fixationHeight) {
            this.fixationHeight = fixationHeight;
        }
    }


    private void showCoordinates() {
        String latStr = "" + latitude;
        String lonStr = "" + longitude;
        // Strings of length 5 or less are left as they are in the layout; the default 0.0 is one
        // of these. Longer values show degrees and minutes, so 116.397128 → "116°23’".
        if(latStr.length()>5){
            String[] lats = latStr.split("\\.");
            // The integer part keeps its sign from the string, while the minutes use the absolute
            // fraction. So -33.8688 becomes "-33°52’", because 0.8688 × 60 = 52.128, which is
            // truncated.
            latStr = lats[0]+"°"+(int) (Math.abs(latitude) % 1 * 60)+"’";
            latView.setText(latStr);
        }
        if(lonStr.length()>5){
            String[] lons = lonStr.split("\\.");
            lonStr = lons[0]+"°"+(int) (Math.abs(longitude) % 1 * 60)+"’";
            lonView.setText(lonStr);
        }
        if(listener!=null){
            listener.onSuccess(convertViewToBitmap(rootView));
        }
    }
    /**
     * Queries live weather by the city name from the last fix. Every outcome delivers a bitmap,
     * with the weather fields left as inflated when the query fails or location failed.
     */
    private void queryWeather(boolean success){
        if(success){
            WeatherSearchQuery mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
            WeatherSearch weatherSearch = new WeatherSearch(context);
            weatherSearch.setQuery(mquery);
            weatherSearch.setOnWeatherSearchListener(new WeatherSearch.OnWeatherSearchListener() {
                @Override
                public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
                    // A rCode of 1000 is the only value treated as success here; any other code
                    // shows a toast but still delivers the view.
                    if (rCode == 1000) {
                        String weather=localWeatherLiveResult.getLiveResult().getWeather();
                        String temp=localWeatherLiveResult.getLiveResult().getTemperature();
                        weatherView.setText(weather);
                        tempView.setText(temp+"°c");
                        if(listener!=null){
                            listener.onSuccess(convertViewToBitmap(rootView));
                        }
                    }else {
                        AppUtils.showToast(context, "天气查询失败");
                        if(listener!=null){
                            listener.onSuccess(convertViewToBitmap(rootView));
                        }
                    }
                }

                // Only a live query is issued, so forecast results are not expected here.
                @Override
                public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

                }
            });
            weatherSearch.searchWeatherAsyn();
        }else{
            AppUtils.showToast(context, "天气查询失败");
            if(listener!=null){
                listener.onSuccess(convertViewToBitmap(rootView));
            }
        }
    }
    /**
     * 停止定位
     */
    public void stopLocate() {
        // The client is set to null afterwards, so a second call does nothing and
        // startDeviceSensorLocation can safely replace it.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    public Bitmap convertViewToBitmap(View v) {
        // The old cache is cleared so the bitmap reflects the text just set.
        v.destroyDrawingCache();
        // Both specs are UNSPECIFIED with size 0, so the view, which was inflated without a
        // parent, measures to its own content size before layout.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache(true);
    }
    /**
     * Joins the month, 月, the day and 日 with newlines between them, giving one character per line.
     */
    private String formatDateText(int month,int day){
        return new StringBuffer().append(toChineseNumber(month))
                .append(chineseDigits[0]).append("月").append(chineseDigits[0])
                .append(toChineseNumber(day))
                .append(chineseDigits[0]).append("日").toString();
    }

    /**
     * Covers 1 to 99, which includes every month and day value. Values up to 10 come straight from
     * the table, and larger values are built from their two digits.
     */
    private String toChineseNumber(int num) {
        String chineseNumberText = "";
        String numText = "" + num;
        if (num > 10) {
            int ten = numText.charAt(0)-'0';
            // The tens digit is written only from 20 upward, so 15 gives "十\n五" while 25 gives
            // "二\n十\n五".
            if (ten > 1) {
                chineseNumberText = chineseDigits[ten] + chineseDigits[0];
            }
            int intNumber = numText.charAt(1)-'0';
            if (intNumber > 0) {
                chineseNumberText += chineseDigits[10]+chineseDigits[0]+chineseDigits[intNumber];
            } else {
                // A zero units digit adds just 十, so 20 gives "二\n十" and 30 gives "三\n十".
                chineseNumberText += chineseDigits[10];
            }

        } else {
            chineseNumberText = chineseDigits[num];
        }
        return chineseNumberText;
    }

}
