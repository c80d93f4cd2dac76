/*
 * Layout for one pager page of nine sound cells, which it gathers after inflation and fills from a
 * nine-item slice of the sound list.
 */
package xyz.lorbedex.pranksound;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PagerView extends LinearLayout {

    public List<SoundCellView> soundCells;

    public PagerView(Context context) {
        super(context);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Filled in s0 to s8 order, so list item i goes to the cell whose id ends in i. The list
        // stays null in a view that was not inflated from a layout.
        soundCells = new ArrayList<>();
        soundCells.add(findViewById(R.id.s0));
        soundCells.add(findViewById(R.id.s1));
        soundCells.add(findViewById(R.id.s2));
        soundCells.add(findViewById(R.id.s3));
        soundCells.add(findViewById(R.id.s4));
        soundCells.add(findViewById(R.id.s5));
        soundCells.add(findViewById(R.id.s6));
        soundCells.add(findViewById(R.id.s7));
        soundCells.add(findViewById(R.id.s8));
    }

    public void setSounds(List<Sound> sounds) {
        // Expects at least nine items; null items are passed on and hide their cells.
        for (int i = 0; i < 9; i++) {
            soundCells.get(i).setSound(sounds.get(i));
        }
    }
}
