// Stand-in for the recyclerview-animators library's SlideInLeftAnimator: added rows slide in from
// the left; removals, moves and changes animate as in DefaultItemAnimator.
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Removed rows fade out through DefaultItemAnimator here, while the library's animator slides them
 * out to the left.
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {
    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();

    /** Puts the row one row-width to the left; runPendingAnimations slides it back to 0. */
    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // Starts one item width to the left, while the library's animator starts from minus the
        // root view's width.
        holder.itemView.setTranslationX(-holder.itemView.getWidth());
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        List<RecyclerView.ViewHolder> adds = new ArrayList<>(pendingAdds);
        pendingAdds.clear();
        for (RecyclerView.ViewHolder holder : adds) {
            slideIn(holder);
        }
    }

    private void slideIn(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        runningAdds.add(holder);
        dispatchAddStarting(holder);
        animation.translationX(0).setDuration(getAddDuration()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                view.setTranslationX(0);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animation.setListener(null);
                if (runningAdds.remove(holder)) {
                    dispatchAddFinished(holder);
                    if (!isRunning()) dispatchAnimationsFinished();
                }
            }
        }).start();
    }

    /** A pending add ends at once; a running one ends through the cancel in super.endAnimation. */
    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        if (pendingAdds.remove(holder)) {
            holder.itemView.setTranslationX(0);
            dispatchAddFinished(holder);
        }
        super.endAnimation(holder);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !runningAdds.isEmpty() || super.isRunning();
    }
}
