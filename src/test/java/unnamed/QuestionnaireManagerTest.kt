/*
 * Checks QuestionnaireManager's offer. A response with a newer version and a page URL is offered.
 * A later response without a page, or a failure, withdraws it. Each of these three outcomes is
 * expected to post an UpdateGrayConfigEvent. The test instance registers itself with the default
 * EventBus to count those events, and unregisters in finally so a failed assertion does not leave
 * it subscribed.
 */
package unnamed

import com.hikvision.hikconnect.questionnaire.QuestionnaireInfo
import com.hikvision.hikconnect.questionnaire.QuestionnaireResponse
import com.hikvision.hikconnect.sdk.eventbus.UpdateGrayConfigEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The questionnaire offer: newer than the one answered and with a page, and the screens are told. */
@RunWith(RobolectricTestRunner::class)
class QuestionnaireManagerTest {
    private var posted = 0

    @Subscribe
    fun onEvent(event: UpdateGrayConfigEvent) {
        posted++
    }

    @Test
    fun newerQuestionnaireIsOfferedAndFailureWithdrawsIt() {
        EventBus.getDefault().register(this)
        try {
            QuestionnaireManager.onResponse(QuestionnaireResponse(QuestionnaireInfo("2024.2", "https://127.0.0.1/q")))
            assertEquals("2024.2", QuestionnaireManager.getLatestVersion())
            QuestionnaireManager.onResponse(QuestionnaireResponse(QuestionnaireInfo("2024.3", null)))
            assertNull(QuestionnaireManager.getLatestVersion())
            QuestionnaireManager.onFailure(RuntimeException("offline"))
            assertNull(QuestionnaireManager.getLatestVersion())
            assertEquals(3, posted)
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }

    @Test
    fun twoDigitVersionAfterOneDigitAnsweredIsOffered() {
        // With "9" stored as answered, "10" must still count as newer, so the versions cannot be
        // compared as plain strings, where "10" sorts before "9".
        ComplianceConfig.questionnaireVersion.set("9")
        QuestionnaireManager.onResponse(QuestionnaireResponse(QuestionnaireInfo("10", "https://127.0.0.1/q")))
        assertEquals("10", QuestionnaireManager.getLatestVersion())
    }
}
