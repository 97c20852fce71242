package rewards;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;

import app.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowBuilderTest {

    @Test
    public void tierRewardIsGrantedOncePerUserAndTier() {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseHelper.instance = null;
        FlowBuilder.giveTierReward(context, "41234567", "Tier 2");
        FlowBuilder.giveTierReward(context, "41234567", "Tier 2");
        FlowBuilder.giveTierReward(context, "41234567", "Tier 3");

        DatabaseHelper database = DatabaseHelper.getInstance(context);
        assertEquals(1, rows(database, "Tier 2"));
        assertEquals(1, rows(database, "Tier 3"));
        assertEquals(2, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "events",
                "source = ?", new String[]{"streambuddy"}));
    }

    private static long rows(DatabaseHelper database, String tier) {
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "events",
                "type = ? AND username = ? AND quantity = ?", new String[]{"tier_redeem", "41234567", tier});
    }
}
