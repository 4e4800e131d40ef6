/*
 * Shows a menu screen with two entries that both open AiVideoHistoryListActivity: the movie entry
 * passes "video" and the painting entry passes "img". forward starts the screen from any Context,
 * and main binds both views and makes the activity their click listener.
 */
package com.pelbelia.main.ai;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.ai.video.activity.AiVideoHistoryListActivity;

public class MineAiActivity extends AbsActivity implements View.OnClickListener {

    TextView aiMovie;
    TextView aiPainting;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineAiActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_ai;
    }

    @Override
    protected void main() {
        super.main();
        aiMovie = findViewById(R.id.ai_movie);
        aiMovie.setOnClickListener(this);
        aiPainting = findViewById(R.id.ai_painting);
        aiPainting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so a click from any other view does nothing.
        if (v == aiMovie) {
            AiVideoHistoryListActivity.forward(this, "video");
        } else if (v == aiPainting) {
            AiVideoHistoryListActivity.forward(this, "img");
        }
    }
}
