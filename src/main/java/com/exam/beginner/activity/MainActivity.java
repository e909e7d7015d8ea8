package com.exam.beginner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.fragment.MainLearnFragment;
import com.exam.beginner.fragment.MainMineFragment;
import com.exam.beginner.fragment.MainPageFragment;
import com.exam.beginner.listener.MainChangeListener;

/**
 * Hosts the home, learn and mine tabs. All three fragments are added once and switched with
 * hide/show, so each reloads in onHiddenChanged when it comes back.
 */
public class MainActivity extends BaseImplActivity implements MainChangeListener {

    private RadioGroup rg_main_tab;
    private MainPageFragment mainPageFragment;
    private MainLearnFragment mainLearnFragment;
    private MainMineFragment mainMineFragment;
    private Fragment curFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initListener();
    }

    @Override
    protected void initView() {
        rg_main_tab = findViewById(R.id.rg_main_tab);
        mainPageFragment = new MainPageFragment();
        mainLearnFragment = new MainLearnFragment();
        mainMineFragment = new MainMineFragment();
        mainLearnFragment.setMainChangeListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main_container, mainPageFragment)
                .add(R.id.fl_main_container, mainLearnFragment)
                .add(R.id.fl_main_container, mainMineFragment)
                .hide(mainLearnFragment)
                .hide(mainMineFragment)
                .commit();
        curFragment = mainPageFragment;
    }

    @Override
    protected void initListener() {
        rg_main_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_main_page) {
                    showFragment(mainPageFragment);
                } else if (checkedId == R.id.rb_main_learn) {
                    showFragment(mainLearnFragment);
                } else if (checkedId == R.id.rb_main_mine) {
                    showFragment(mainMineFragment);
                }
            }
        });
        rg_main_tab.check(R.id.rb_main_page);
    }

    private void showFragment(Fragment fragment) {
        if (fragment != curFragment) {
            getSupportFragmentManager().beginTransaction().hide(curFragment).show(fragment).commit();
            curFragment = fragment;
        }
    }

    /**
     * Tabs count from 1 here: 1 home, 2 learn, 3 mine. The learn tab's empty hint calls change(1)
     * to send the learner to the home page to pick a course.
     */
    @Override
    public void change(int index) {
        if (index == 1) {
            rg_main_tab.check(R.id.rb_main_page);
        } else if (index == 2) {
            rg_main_tab.check(R.id.rb_main_learn);
        } else if (index == 3) {
            rg_main_tab.check(R.id.rb_main_mine);
        }
    }

    /**
     * LearnAwardActivity (started from the home page with request 293) answers RESULT_OK for
     * "go learn", which shows the learn tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 293 && resultCode == RESULT_OK) {
            change(2);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }
}
