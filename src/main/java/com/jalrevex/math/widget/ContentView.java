/*
 * Switches one frame between a content view and state views for empty, error, loading and solving,
 * showing a single child at a time through ViewAnimator. A state view is created on its first
 * show, either by inflating a ViewStub with a known id or by inflating its layout straight into
 * this view, and then kept. Layout ids come from XML attributes or the set*View methods; changing
 * an id removes a view already built so the next show rebuilds it. Clicks on the error view go to
 * the ContentListener.
 */
package com.jalrevex.math.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import me.bwst.d1009.edu.R;

public class ContentView extends ViewAnimator implements View.OnClickListener {
    private View contentView;
    private ContentListener contentListener;

    private View emptyView;
    private View errorView;
    private View redoView;
    private View loadingView;
    private View solvingView;

    private int contentLayoutId;
    private int emptyLayoutId;
    private int errorLayoutId;
    private int redoLayoutId;
    private int loadingLayoutId;
    private int solvingLayoutId;

    /**
     * Written by showChild and read by displayRunnable when the posted switch runs.
     */
    int childIndex;

    public ContentView(Context context) {
        super(context);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices 0 to 4 follow the R.styleable.ContentView order, and each falls back to a
        // default layout. No state view exists yet, so the setters only store ids.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ContentView);
        setEmptyView(a.getResourceId(0, R.layout.default_empty_view));
        setErrorView(a.getResourceId(1, R.layout.default_error_view));
        setRedoView(a.getResourceId(2, R.layout.default_redo_view));
        setLoadingView(a.getResourceId(3, R.layout.default_loading_view));
        setSolvingView(a.getResourceId(4, R.layout.default_solving_view));
        a.recycle();
    }

    private View inflateView(int viewId, int layoutId) {
        // An inflated stub leaves the tree, so a view rebuilt after its layout id changes is
        // inflated directly into this view instead.
        View view = findViewById(viewId);
        if (view != null) {
            // Any view found with this id is expected to be a ViewStub; another type would throw
            // ClassCastException.
            final ViewStub stub = (ViewStub) view;
            stub.setLayoutResource(layoutId);
            // inflate() replaces the stub with the inflated layout.
            return stub.inflate();
        } else {
            LayoutInflater.from(getContext()).inflate(layoutId, this,
                    true);
            // inflate() returns this ContentView; the state view is the child just added.
            return getChildAt(getChildCount() - 1);
        }
    }

    private View showChild(View child) {
        // The switch is posted, not done at once. removeCallbacks drops earlier pending switches,
        // so only the most recent request is displayed, even one for the child shown now.
        int childIndex = indexOfChild(child);
        // Also reposts when the index matches but the child is not on screen, such as while this
        // view or an ancestor is hidden.
        if (this.childIndex != childIndex || !child.isShown()) {
            this.childIndex = childIndex;
            removeCallbacks(displayRunnable);
            post(displayRunnable);
        }

        return child;
    }

    /**
     * Starts or stops an AnimationDrawable held by the view's R.id.image ImageView; a null view,
     * another view type or another drawable type is ignored.
     */
    private void setAnimating(View view, boolean animating) {
        View image;
        if (view != null) {
            image = view.findViewById(R.id.image);
            if (image instanceof ImageView) {
                Drawable drawable = ((ImageView) image).getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    if (animating) {
                        ((AnimationDrawable) drawable).start();
                    } else {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
            }
        }
    }

    public View showEmpty() {
        if (emptyView == null) {
            // empty layout id
            emptyView = inflateView(R.id.vs_empty, emptyLayoutId);
        }
        return showChild(emptyView);
    }

    public View showError() {
        if (errorView == null) {
            // error layout id
            errorView = inflateView(R.id.vs_error, errorLayoutId);
            // The listener is attached once at creation, since the view is reused afterward.
            errorView.setOnClickListener(this);
        }
        return showChild(errorView);
    }

    /**
     * 显示载入界面
     */
    public void showLoading() {
        if (loadingView == null) {
            // loading layout id
            loadingView = inflateView(R.id.vs_loading, loadingLayoutId);
        }
        showChild(loadingView);
        setAnimating(loadingView, true);
    }

    public View showSolving() {
        if (solvingView == null) {
            // solving layout id
            solvingView = inflateView(R.id.vs_solving, solvingLayoutId);
        }
        // Order against showChild does not matter, because the displayed child changes only when
        // the posted runnable runs.
        setAnimating(solvingView, true);
        return showChild(solvingView);
    }

    public void showContent() {
        if (contentView == null) {
            // The content is a child with id R.id.content already in this view's layout, found
            // once and cached.
            contentView = findViewById(R.id.content);
        }
        showChild(contentView);
    }

    public boolean isLoadingShown() {
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // hidden parent makes this false.
        return loadingView != null && loadingView.isShown();
    }

    public boolean isContentShown() {
        return contentView != null && contentView.isShown();
    }

    @Override
    public void onClick(View v) {
        // Only the error view registers this listener, and the check keeps other callers from
        // reaching the callback.
        if (v == errorView) {
            if (contentListener != null) {
                contentListener.onErrorClick(errorView);
            }
        }
    }

    private final Runnable displayRunnable = new Runnable() {
        @Override
        public void run() {
            // Makes the child at this index the visible one, with ViewAnimator's in and out
            // animations if any are set.
            setDisplayedChild(childIndex);
        }
    };

    public void setContentListener(final ContentListener listener) {
        contentListener = listener;
    }

    /**
     * Each setter follows one rule: the same id leaves a built view in place, a different id
     * removes the built view so the next show inflates the new layout, and before any view is
     * built the id is only stored.
     */
    public void setContentView(int layoutId) {
        if (contentView != null) {
            if (contentLayoutId != layoutId) {
                removeView(contentView);
                contentView = null;
            } else {
                // layout id is same
                return;
            }
        }
        contentLayoutId = layoutId;
    }

    public void setEmptyView(int layoutId) {
        if (emptyView != null) {
            if (emptyLayoutId != layoutId) {
                removeView(emptyView);
                emptyView = null;
            } else {
                // layout id is same
                return;
            }
        }
        emptyLayoutId = layoutId;
    }

    public void setErrorView(int layoutId) {
        if (errorView != null) {
            if (errorLayoutId != layoutId) {
                removeView(errorView);
                errorView = null;
            } else {
                // layout id is same
                return;
            }
        }
        errorLayoutId = layoutId;
    }

    public void setLoadingView(int layoutId) {
        if (loadingView != null) {
            if (loadingLayoutId != layoutId) {
                removeView(loadingView);
                loadingView = null;
            } else {
                // layout id is same
                return;
            }
        }
        loadingLayoutId = layoutId;
    }

    public void setRedoView(int layoutId) {
        if (redoView != null) {
            if (redoLayoutId != layoutId) {
                removeView(redoView);
                redoView = null;
            } else {
                // layout id is same
                return;
            }
        }
        redoLayoutId = layoutId;
    }

    public void setSolvingView(int layoutId) {
        if (solvingView != null) {
            if (solvingLayoutId != layoutId) {
                removeView(solvingView);
                solvingView = null;
            } else {
                // layout id is same
                return;
            }
        }
        solvingLayoutId = layoutId;
    }

}
