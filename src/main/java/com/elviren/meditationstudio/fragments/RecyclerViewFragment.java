/*
 * Base class for list screens. It supplies a shared layout with a RecyclerView, a progress bar and
 * empty-state views, and in initViews it has the subclass build its adapter before the list is
 * configured with a vertical LinearLayoutManager. Subclasses turn dividers and change animations
 * on through boolean hooks. They switch between the list and the empty state with showRecyclerView
 * and showEmptyText.
 */
package com.elviren.meditationstudio.fragments;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.elviren.meditationstudio.adapters.decorations.DividerDecoration;
import com.meditationstudio.R;

public abstract class RecyclerViewFragment extends BaseFragment implements RecyclerView.OnChildAttachStateChangeListener {

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    protected ProgressBar mProgressBar;
    @BindView(R.id.empty_text)
    protected TextView mEmptyText;
    /**
     * Marked nullable so layouts without this id still bind; both visibility methods check it
     * before use.
     */
    @Nullable
    @BindView(R.id.empty)
    protected ViewGroup emptyContainer;

    abstract protected void initAdapter();

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initViews() {
        // The adapter is created before the RecyclerView is configured, so subclasses must not
        // rely on the layout manager inside initAdapter.
        initAdapter();
        initRecyclerView();
    }

    protected void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setClipToPadding(false);

        // The child attach listener is only registered together with the divider, so subclass
        // overrides of the attach callbacks fire only when shouldCreateDecorator returns true.
        if (shouldCreateDecorator()) {
            RecyclerView.ItemDecoration decor = createDividerDecorator();
            mRecyclerView.addItemDecoration(decor);
            mRecyclerView.addOnChildAttachStateChangeListener(this);
        }
        // Change animations are off by default, and they are only disabled when the item animator
        // is a SimpleItemAnimator.
        if (!showChangeAnimations()) {
            if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
    }

    protected boolean showChangeAnimations() {
        return false;
    }

    protected boolean shouldCreateDecorator() {
        return false;
    }

    protected void showRecyclerView() {
        mRecyclerView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.GONE);
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty views, hides the list and spinner, and fills the text from
     * getEmptyTextResId, which subclasses may override.
     */
    protected void showEmptyText() {
        mEmptyText.setVisibility(View.VISIBLE);
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
        mRecyclerView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyText.setText(getEmptyTextResId());
    }

    protected int getEmptyTextResId() {
        return R.string.default_empty_text;
    }

    protected RecyclerView.ItemDecoration createDividerDecorator() {
        return new DividerDecoration(getActivity());
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // override in subclass
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        // override in subclass
    }

}
