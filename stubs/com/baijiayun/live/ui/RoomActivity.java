// Stand-in for the Baijiayun live and playback room screens (a host program): a placeholder that
// shows the room and the user it was opened for.
package com.baijiayun.live.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class RoomActivity extends Activity {

    public static void open(Context context, String room, String user) {
        Intent intent = new Intent(context, RoomActivity.class)
                .putExtra("room", room)
                .putExtra("user", user);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.BLACK);
        view.setText(getIntent().getStringExtra("room") + "\n" + getIntent().getStringExtra("user"));
        setContentView(view);
    }
}
