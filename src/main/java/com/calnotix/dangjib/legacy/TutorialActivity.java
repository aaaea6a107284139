/*
 * Four-page tutorial pager that records it has been seen by writing version 1 to its own
 * preferences file. The user leaves by the skip button, by dragging past the last page, or by back
 * presses. markSeen always runs on the first two; on back it runs only on the last page or on the
 * second counted press. Back presses are counted in a separate BackPressCount preferences file, so
 * the count survives across launches until it is cleared.
 */
package com.calnotix.dangjib.legacy;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;
import com.calnotix.dangjib.R;

public class TutorialActivity extends AppCompatActivity {

    public ViewPager pager;
    /**
     * Set when a drag starts on the last page; the next scroll-state change reads it before it is
     * recomputed.
     */
    public boolean onLastPage = false;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public void onClick(View v) {
        if (v.getId() == R.id.skip) {
            markSeen();
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        prefs = getSharedPreferences("BackPressCount", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        pager = findViewById(R.id.pager);
        TutorialPagerAdapter pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onLastPage) {
                    // Example: on page 3 a drag sets the flag (state 1). If the pager cannot move
                    // further, it goes straight to idle (state 0) and the tutorial closes. A drag
                    // back towards page 2 passes through settling (state 2) first, which clears
                    // the flag.
                    if (state == 0) {
                        markSeen();
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
                // 3 is the last index of the four pages; state 1 is dragging.
                onLastPage = pager.getCurrentItem() == 3 && state == 1;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        };
        pager.addOnPageChangeListener(onPageChangeListener);
        PageIndicatorView indicatorView = findViewById(R.id.indicator);
        // The count is fixed at 4 and must match layoutIds.length used by the adapter.
        indicatorView.setCount(4);
        indicatorView.setViewPager(pager);
    }

    @Override
    public final void onBackPressed() {
        prefsEditor.putInt("BackPressCount", prefs.getInt("BackPressCount", 0) + 1);
        // The count is committed before it is read back below, so the check includes this press.
        prefsEditor.commit();
        // Example: a first back press on page 1 stores 1 and closes without marking. A press on a
        // later launch stores 2, marks the tutorial seen and clears every key in the
        // BackPressCount file, so counting starts again from 0.
        if (this.pager.getCurrentItem() == 3 || prefs.getInt("BackPressCount", 0) == 2) {
            markSeen();
            prefsEditor.clear();
            prefsEditor.commit();
        }
        super.onBackPressed();
    }

    public final void markSeen() {
        SharedPreferences.Editor editor = getSharedPreferences("com.calnotix.dangjib.tutorial_preferences" ,MODE_PRIVATE).edit();
        editor.putInt("version", 1);
        editor.apply();
    }

    public static class TutorialPageFragment extends Fragment {
        public static final int[] layoutIds = {R.layout.tutorial1, R.layout.tutorial2, R.layout.tutorial3, R.layout.tutorial4};
        public int position;

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                position = getArguments().getInt("index");
            }
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // position stays 0 when no arguments were set, so such a fragment shows the first
            // layout.
            return inflater.inflate(layoutIds[position], container, false);
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
        }
    }

    public final class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TutorialPageFragment.layoutIds.length;
        }

        @Override
        public Fragment getItem(int position) {
            TutorialPageFragment fragment = new TutorialPageFragment();
            Bundle args = new Bundle();
            args.putInt("index", position);
            fragment.setArguments(args);
            return fragment;
        }

    }


}
