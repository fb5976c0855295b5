/*
 * Starts the SDK from its launcher activity and checks two things. The bundled config sets the
 * game id and the module flags. A cover cop stored in preferences before start overrides those
 * values until it is cleared.
 */
package cn.norrovia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestSupport;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NorroViaManagerTest {
    private final SdkTestSupport sdk = new SdkTestSupport();

    @Test
    public void launcherReadsBundledConfigAndInitialisesEachModule() {
        sdk.start(null);
        assertEquals("1001", ULConfig.getGameId());
        assertTrue(NorroViaManager.getModuleInfo().get("isSupportULEmail").asBoolean());
    }

    @Test
    public void coverCopOverlaysDefaultAtNextStart() {
        sdk.start(new JsonObject().add("s_prj_id", "77").add("n_sdk_ul_email_switch", 0));
        assertEquals("77", ULConfig.getGameId());
        assertEquals(false, NorroViaManager.getModuleInfo().get("isSupportULEmail").asBoolean());
        // With the cover cop cleared, the next start reads the bundled game id "1001" again.
        ConfigSource.setCoverCop(null);
        sdk.start(null);
        assertEquals("1001", ULConfig.getGameId());
    }
}
