package com.pelbelia.common.mob;

import static org.junit.Assert.assertEquals;

import com.pelbelia.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MobShareUtilTest {

    private static MobCallback record(List<String> into) {
        return new MobCallback() {
            @Override
            public void onSuccess(Object data) {
                into.add("success");
            }

            @Override
            public void onError() {
                into.add("error");
            }

            @Override
            public void onCancel() {
                into.add("cancel");
            }

            @Override
            public void onFinish() {
                into.add("finish");
            }
        };
    }

    @Test
    public void sharesAPageWithALinkAndRefusesOneWithout() throws Exception {
        List<String> results = new ArrayList<>();
        ShareData data = new ShareData();
        data.setTitle("AI");
        data.setWebUrl("http://localhost/page/share?id=1");
        MobShareUtil util = new MobShareUtil();
        util.execute("wchat", data, record(results));
        TestApp.waitFor(() -> results.size() == 2);
        assertEquals("[success, finish]", results.toString());

        results.clear();
        data.setWebUrl("");
        util.execute("wx", data, record(results));
        TestApp.waitFor(() -> results.size() == 2);
        assertEquals("[error, finish]", results.toString());

        results.clear();
        util.execute("wx", data, record(results));
        util.release();
        TestApp.waitFor(() -> true);
        assertEquals(0, results.size());
    }
}
