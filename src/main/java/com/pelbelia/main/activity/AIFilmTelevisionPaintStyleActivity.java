/*
 * Shows twenty placeholder entries, the strings "0" to "19", in a four-column staggered grid and
 * lets the user mark one through the adapter's index. The back control and the submit button both
 * just finish the activity, and neither sets a result.
 */
package com.pelbelia.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.PaintStyleAdapter;

import java.util.ArrayList;
import java.util.List;

public class AIFilmTelevisionPaintStyleActivity extends AbsActivity {

    private RelativeLayout rl_back;
    private Button film_bt_submit;
    private RecyclerView film_rv_paint_style;
    private PaintStyleAdapter paintStyleAdapter;
    private List<String> paintStyleList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_film_television_paint_style;
    }

    @Override
    protected void main() {
        // The adapter is given this same list instance, so its twenty items are the text of the
        // numbers 0 through 19.
        paintStyleList = new ArrayList<>();
        for (int i=0;i<20;i++){
            paintStyleList.add(i+"");
        }
        rl_back = findViewById(R.id.rl_back);

        film_bt_submit = findViewById(R.id.film_bt_submit);
        film_rv_paint_style = findViewById(R.id.film_rv_paint_style);
        // Four columns that scroll vertically; each item goes into whichever column is shortest at
        // the time.
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        film_rv_paint_style.setLayoutManager(staggeredGridLayoutManager);
        paintStyleAdapter=new PaintStyleAdapter(paintStyleList,this);
        film_rv_paint_style.setAdapter(paintStyleAdapter);
        // A tap and a long press both call setIndex with the touched position, so either gesture
        // marks that entry.
        paintStyleAdapter.setOnItemClickListener(new PaintStyleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                paintStyleAdapter.setIndex(position);
            }

            @Override
            public void onItemLongClick(int position) {
                paintStyleAdapter.setIndex(position);
            }
        });

        //绘图返回
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //绘图风格提交
        film_bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit closes the screen exactly as back does; no intent or result reaches the
                // caller.
                finish();
            }
        });
    }
}
