// Stand-in for ScratchTextView (com.cooltechworks.views): the text lies under a grey 10 x 10 grid of cells;
// touching (down/move) uncovers the cells around the finger; onRevealed once half of them are uncovered.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class ScratchTextView extends TextView {
    public interface IRevealListener {
        void onRevealed(ScratchTextView tv);

        void onRevealPercentChangedListener(ScratchTextView stv, float percent);
    }

    private static final int GRID = 10;
    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Paint cover = new Paint();
    private IRevealListener listener;
    private int count;
    private boolean revealed;
    private float lastX, lastY;

    public ScratchTextView(Context context) {
        this(context, null);
    }

    public ScratchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover.setColor(Color.GRAY);
    }

    public void setRevealListener(IRevealListener revealListener) {
        listener = revealListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = getWidth() / (float) GRID, ch = getHeight() / (float) GRID;
        for (int i = 0; i < scratched.length; i++) {
            int c = i % GRID, r = i / GRID;
            if (!scratched[i]) canvas.drawRect(c * cw, r * ch, (c + 1) * cw, (r + 1) * ch, cover);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0
                || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
        }
        float cw = getWidth() / (float) GRID, ch = getHeight() / (float) GRID;
        int steps = (int) Math.ceil(Math.max(Math.abs(x - lastX) / cw, Math.abs(y - lastY) / ch));
        int before = count;
        for (int s = 0; s <= steps; s++) {
            float t = steps == 0 ? 1 : s / (float) steps;
            scratchAt((int) Math.floor((lastX + (x - lastX) * t) / cw), (int) Math.floor((lastY + (y - lastY) * t) / ch));
        }
        lastX = x;
        lastY = y;
        if (count != before) {
            invalidate();
            if (listener != null) listener.onRevealPercentChangedListener(this, count / (float) scratched.length);
            if (!revealed && count * 2 >= scratched.length) {
                revealed = true;
                if (listener != null) listener.onRevealed(this);
            }
        }
        return true;
    }

    // brush: the touched cell and its eight neighbours
    private void scratchAt(int col, int row) {
        for (int r = row - 1; r <= row + 1; r++) {
            for (int c = col - 1; c <= col + 1; c++) {
                if (r >= 0 && r < GRID && c >= 0 && c < GRID && !scratched[r * GRID + c]) {
                    scratched[r * GRID + c] = true;
                    count++;
                }
            }
        }
    }
}
