/*
 * Shows every teacher from the readable database as a grid of TeacherAdapter cards.
 * initRecyclerView sets up the grid, spacing and padding, and initAdapter fills it and reveals the
 * list only when it holds teachers.
 */
package com.elviren.meditationstudio.fragments;

import android.support.v7.widget.GridLayoutManager;

import com.elviren.meditationstudio.adapters.TeacherAdapter;
import com.elviren.meditationstudio.adapters.decorations.ItemOffsetDecoration;
import com.elviren.meditationstudio.database.MSDatabaseHelper;
import com.elviren.meditationstudio.models.Teacher;
import com.meditationstudio.R;

import java.util.List;

public class TeacherFragment extends RecyclerViewFragment {
    private TeacherAdapter mAdapter;

    public static TeacherFragment getInstance() {
        return new TeacherFragment();
    }


    @Override
    protected void initRecyclerView() {
        // The column count comes from a resource and is given to both the layout manager and
        // ItemOffsetDecoration, so the offsets match the grid's columns.
        int spanCount = getResources().getInteger(R.integer.teacher_grid_columns);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset, spanCount);
        mRecyclerView.addItemDecoration(itemOffsetDecoration);

        // Padding equal to the item offset on every side, with clipToPadding off, gives the outer
        // edge the same spacing while letting items scroll through the padded area.
        int padding = getResources().getDimensionPixelSize(R.dimen.item_offset);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.scrollToPosition(0);
        mRecyclerView.setClipToPadding(false);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new TeacherAdapter(getActivity(), getTeacherData());
        mRecyclerView.setAdapter(mAdapter);

        // With zero teachers showRecyclerView is never called.
        if(mAdapter.getItemCount() != 0) {
            showRecyclerView();
        }
    }

    private List<Teacher> getTeacherData() {
        return MSDatabaseHelper.getInstance().getAllTeachersFromReadableDatabase();
    }

}
