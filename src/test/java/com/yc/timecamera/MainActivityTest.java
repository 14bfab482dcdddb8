package com.yc.timecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.yc.basis.utils.File10Util;
import com.yc.basis.utils.SPUtils;
import com.yc.timecamera.dialog.LoginDialog;
import com.yc.timecamera.ui.fragment.TwoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class MainActivityTest extends AppTest {
    /**
     * The activity that the manifest's launcher entry names.
     */
    @SuppressWarnings("unchecked")
    static FragmentActivity launch() throws Exception {
        Intent intent = Robolectric.setupActivity(Activity.class).getPackageManager().getLaunchIntentForPackage("com.yc.timecamera");
        return Robolectric.buildActivity((Class<FragmentActivity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void startsWithThreeTabsAndOffersLogin() throws Exception {
        File cache = new File(File10Util.getFilePath("imageCache"));
        assertTrue(cache.createNewFile());
        FragmentActivity activity = launch();
        assertFalse(cache.exists());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(3, pager.getAdapter().getCount());
        TextView one = activity.findViewById(R.id.tv_main_one);
        TextView two = activity.findViewById(R.id.tv_main_two);
        two.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TwoFragment && f.isResumed()));
        assertEquals(activity.getColor(R.color.main_color), two.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.color_AAAAAA), one.getCurrentTextColor());
        assertEquals(R.drawable.tuce_s, shadowOf(two.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals(R.drawable.shouye, shadowOf(one.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void loggedInUserIsNotOfferedLogin() throws Exception {
        SPUtils.setToken("token");
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
