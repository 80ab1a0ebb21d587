/*
 * Shows the fixed course info layout; initViews has nothing to set up.
 */
package com.elviren.meditationstudio.fragments;

import com.meditationstudio.R;

public class CourseInfoFragment extends BaseFragment{

    public static CourseInfoFragment getInstance(){
        return new CourseInfoFragment();
    }

    @Override
    int getLayoutResId(){
        return R.layout.fragment_course_info;
    }

    @Override
    void initViews(){
        /*no-op*/
    }
}
