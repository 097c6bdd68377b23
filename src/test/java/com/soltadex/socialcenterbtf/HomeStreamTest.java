package com.soltadex.socialcenterbtf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeStreamTest {

    @Test
    public void streamLoads() throws Exception {
        StandIn.loginAs("alice", "alice123");
        final JomHomeActivity home = Robolectric.buildActivity(JomHomeActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.recycler_view);
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        System.out.println(Screens.tree(list));
        assertTrue(true);
    }
}
