/*
 * Hosts four fragments (home, study, test, person) in a ViewPager with a radio-button tab bar, and
 * keeps the tabs and the pager in step in both directions. onCreate builds the fragment list,
 * binds the views, then attaches the adapter, and that order matters because the adapter reads
 * fragmentList and needs mPager. Checking a tab moves the pager and records the tab in index;
 * swiping the pager checks the matching tab, which fires the tab listener in turn. The back key
 * opens a confirm dialog whose buttons route to onClick, which either leaves to the home screen
 * and ends the process or dismisses the dialog.
 */
package com.norrilor.heshanstreet.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrilor.heshanstreet.R;
import com.norrilor.heshanstreet.activityhome.FragHome;
import com.norrilor.heshanstreet.activityperson.FragPerson;
import com.norrilor.heshanstreet.activitystudy.FragStudy;
import com.norrilor.heshanstreet.activitytest.FragTest;

import java.util.ArrayList;

/**
 * <p/>
 * 项目主页
 */

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Pages in order 0 to 3; these positions match the tab cases and the pager positions used
     * below.
     */
    private ArrayList<Fragment> fragmentList;
    private ViewPager mPager;//页卡内容
    private int index;// 当前页卡编号
    public static Bitmap bimap;
    private RadioGroup rg;
    private RadioButton home;
    private RadioButton study;
    private RadioButton test;
    private RadioButton person;
    /**
     * Most recent dialog from the back key; the negative button dismisses whichever one this
     * holds.
     */
    private AlertDialog alertDialog;

    /**
     * Read only in onResume, where it allows a single jump back to page 0 and is then cleared.
     */
    private boolean isFrist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initFragment();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        // Resume returns to page 0 only when the person tab (index 3) was last selected through
        // the tab bar and the flag is set; clearing the flag keeps later resumes on the current
        // page.
        if (index == 3) {
            if (isFrist) {
                isFrist = false;
                mPager.setCurrentItem(0);
            }
        }
        super.onResume();
    }

    private void initFragment() {
        fragmentList = new ArrayList<Fragment>();
        FragHome fragHome = new FragHome();
        FragStudy fragStudy = new FragStudy();
        FragTest fragTest = new FragTest();
        FragPerson fragPerson = new FragPerson();
        fragmentList.add(fragHome);
        fragmentList.add(fragStudy);
        fragmentList.add(fragTest);
        fragmentList.add(fragPerson);
    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.mPager);
        rg = (RadioGroup) findViewById(R.id.rg_main);
        home = (RadioButton) findViewById(R.id.home);
        study = (RadioButton) findViewById(R.id.study);
        test = (RadioButton) findViewById(R.id.test);
        person = (RadioButton) findViewById(R.id.person);
        // Clicks on the group itself go to onClick, whose switch only matches the dialog button
        // ids, so they change nothing.
        rg.setOnClickListener(this);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id rather than checkedId. Each case highlights one
                // tab, recolors the other three, moves the pager and stores the position in index;
                // for example, tapping study gives page 1 and index 1.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.home:
                        home.setChecked(true);
                        home.setTextColor(getResources().getColor(R.color.main_select));
                        study.setTextColor(getResources().getColor(R.color.main_unselect));
                        test.setTextColor(getResources().getColor(R.color.main_unselect));
                        person.setTextColor(getResources().getColor(R.color.main_unselect));

                        mPager.setCurrentItem(0);
                        index = 0;
                        break;
                    case R.id.study:
                        study.setChecked(true);
                        study.setTextColor(getResources().getColor(R.color.main_select));
                        home.setTextColor(getResources().getColor(R.color.main_unselect));
                        test.setTextColor(getResources().getColor(R.color.main_unselect));
                        person.setTextColor(getResources().getColor(R.color.main_unselect));
                        mPager.setCurrentItem(1);
                        index = 1;

                        break;
                    case R.id.test:
                        test.setChecked(true);
                        test.setTextColor(getResources().getColor(R.color.main_select));
                        home.setTextColor(getResources().getColor(R.color.main_unselect));
                        study.setTextColor(getResources().getColor(R.color.main_unselect));
                        person.setTextColor(getResources().getColor(R.color.main_unselect));
                        mPager.setCurrentItem(2);
                        index = 2;

                        break;
                    case R.id.person:
                        person.setChecked(true);
                        person.setTextColor(getResources().getColor(R.color.main_select));
                        home.setTextColor(getResources().getColor(R.color.main_unselect));
                        test.setTextColor(getResources().getColor(R.color.main_unselect));
                        study.setTextColor(getResources().getColor(R.color.main_unselect));
                        mPager.setCurrentItem(3);
                        index = 3;

                        break;
                }
            }
        });

    }

    private void initData() {
        // The adapter reads fragmentList from the activity, so initFragment must have run first.
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setOffscreenPageLimit(0);
        mPager.setCurrentItem(0);
        // Installed last, so the setCurrentItem(0) above does not call it.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive:
                // Brings the launcher to the front, then System.exit ends the whole process, so
                // the break after it is not reached.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(home);
                System.exit(0);
                break;
            case R.id.negative:
                // Dismisses the dialog held in alertDialog, which onKeyDown sets before either
                // button exists.
                alertDialog.dismiss();
                break;
        }
    }

    /**
     * Serves pages from the activity's fragmentList rather than from the list passed to the
     * constructor, which is not stored; getCount is that list's size, 4.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Mirrors the tab bar after a swipe. Checking a different button changes the group's
            // selection, so onCheckedChanged also runs, setting index and calling setCurrentItem
            // with the page already shown. For example, swiping to page 2 checks test and leaves
            // index at 2.
            if (position == 0) {
                home.setChecked(true);
                home.setTextColor(getResources().getColor(R.color.main_select));
                study.setTextColor(getResources().getColor(R.color.main_unselect));
                test.setTextColor(getResources().getColor(R.color.main_unselect));
                person.setTextColor(getResources().getColor(R.color.main_unselect));

            } else if (position == 1) {
                study.setChecked(true);
                study.setTextColor(getResources().getColor(R.color.main_select));
                home.setTextColor(getResources().getColor(R.color.main_unselect));
                test.setTextColor(getResources().getColor(R.color.main_unselect));
                person.setTextColor(getResources().getColor(R.color.main_unselect));

            } else if (position == 2) {
                test.setChecked(true);
                test.setTextColor(getResources().getColor(R.color.main_select));
                home.setTextColor(getResources().getColor(R.color.main_unselect));
                study.setTextColor(getResources().getColor(R.color.main_unselect));
                person.setTextColor(getResources().getColor(R.color.main_unselect));

            } else if (position == 3) {
                person.setChecked(true);
                person.setTextColor(getResources().getColor(R.color.main_select));
                home.setTextColor(getResources().getColor(R.color.main_unselect));
                test.setTextColor(getResources().getColor(R.color.main_unselect));
                study.setTextColor(getResources().getColor(R.color.main_unselect));

            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any other key keeps the default handling; back is consumed by returning true, so it does
        // not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A new dialog is built on each back press and replaces the previous reference.
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();
            Window window = alertDialog.getWindow();
            // The custom layout is set on the dialog's window after show(), and the two text views
            // are then looked up in that window.
            window.setContentView(R.layout.item_alertdialog);
            TextView positive = (TextView) window.findViewById(R.id.positive);
            TextView negative = (TextView) window.findViewById(R.id.negative);
            // Both buttons share the activity's onClick, which tells them apart by view id.
            positive.setOnClickListener(this);
            negative.setOnClickListener(this);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        //表示按返回键时的操作
        return true;
    }
}
