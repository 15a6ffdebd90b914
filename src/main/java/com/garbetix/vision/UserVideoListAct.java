/*
 * Shows a fixed list of users handed over in the intent, one padded TextView row each, with no
 * network loading. callMe copies the list into a parcelable ArrayList extra, along with the video
 * id and a title chosen by liked. onCreate reads them back and reuses the shared list layout with
 * its pull-to-refresh turned off. A row tap sends role-1 users to MediaCenterAct and every other
 * user to UserHomeAct.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/** The users who liked (or viewed) a video; a tap opens the user's page. */
public class UserVideoListAct extends BaseActivity {
    public static void callMe(Activity activity, List<ConcernUser> users, String videoId, boolean liked) {
        Intent intent = new Intent(activity, UserVideoListAct.class);
        // The copy is needed because putParcelableArrayListExtra takes only an ArrayList of
        // Parcelable items, so ConcernUser must be Parcelable for this to compile.
        intent.putParcelableArrayListExtra("data", new ArrayList<>(users));
        intent.putExtra("id", videoId);
        intent.putExtra("name", liked ? "点赞的人" : "浏览者");
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_act_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("name"));
        // The layout is shared with the paged video lists, but nothing here reloads, so
        // pull-to-refresh is disabled.
        findViewById(R.id.swipe_refresh_layout).setEnabled(false);
        // Null when the extra is absent; getItemCount treats that as an empty list.
        final List<ConcernUser> users = getIntent().getParcelableArrayListExtra("data");
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(UserVideoListAct.this);
                int pad = AppUtils.dip2px(UserVideoListAct.this, 12);
                row.setPadding(pad, pad, pad, pad);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ConcernUser user = users.get(position);
                final User u = user.getUser();
                ((TextView) holder.itemView).setText(u != null && u.getName() != null ? u.getName() : user.getUid());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing nested user always takes the UserHomeAct branch, whatever its
                        // role would have been.
                        if (u != null && u.getRole() == 1) {
                            MediaCenterAct.callMe(UserVideoListAct.this, user.getUid());
                        } else {
                            UserHomeAct.callMe(UserVideoListAct.this, user.getUid());
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return users == null ? 0 : users.size();
            }
        });
    }
}
