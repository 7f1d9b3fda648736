/*
 * Checks MailService against the loaded native side. Each request call returns a positive id, and
 * before it returns, one matching response reaches the observer; null or unencodable requests
 * return -1 without a native call. Full responses encode, decode and re-encode to the same bytes,
 * while short or malformed data decodes to nothing.
 */
package com.tencent.gcloud.leap.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.gcloud.msdk.MsdkPlugin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MailServiceTest {
    /**
     * Keeps every response it is given, in arrival order, so a test can assert both how many came
     * and of which type.
     */
    static class Recorder implements IMailObserver {
        final List<Object> responses = new ArrayList<Object>();
        public void OnCheckMailBoxProc(CheckMailBoxResponse response) { responses.add(response); }
        public void OnGetMailContentProc(MailContentResponse response) { responses.add(response); }
        public void OnExtractAccessoryProc(ExtractAccessoryResponse response) { responses.add(response); }
        public void OnDeleteMailProc(DeleteMailResponse response) { responses.add(response); }
    }

    private final Recorder recorder = new Recorder();

    @Before
    public void addObserver() {
        // As the engine does, loading the plug-in loads the native library.
        assertNotNull(MsdkPlugin.Instance);
        MailService.Instance.AddObserver(recorder);
    }

    @After
    public void removeObserver() {
        // Removed after each test because MailService.Instance outlives the test and would
        // otherwise keep passing responses to an old recorder.
        MailService.Instance.RemoveObserver(recorder);
    }

    /**
     * Fails unless exactly one response arrived, then casts it; a response of another type fails
     * with a ClassCastException.
     */
    private <T> T only(Class<T> type) {
        assertEquals(1, recorder.responses.size());
        return type.cast(recorder.responses.get(0));
    }

    @Test
    public void checkMailBoxAnswersWithAnEmptyMailbox() {
        // The response is read right after the call, so this relies on the response reaching the
        // observer before CheckMailBox returns.
        long id = MailService.Instance.CheckMailBox(new CheckMailBoxRequest());
        CheckMailBoxResponse response = only(CheckMailBoxResponse.class);
        assertTrue(id > 0);
        assertEquals(id, response.AsyncId);
        assertEquals(0, response.Result.ErrorCode);
        assertTrue(response.MailDigestList.isEmpty());
        assertEquals(0, response.TotalAvailableCount);
    }

    @Test
    public void getMailContentEchoesTheMailId() {
        MailContentRequest request = new MailContentRequest();
        request.MailId = 42;
        long id = MailService.Instance.GetMailContent(request);
        MailContentResponse response = only(MailContentResponse.class);
        assertTrue(id > 0);
        assertEquals(id, response.AsyncId);
        assertEquals(0, response.Result.ErrorCode);
        assertEquals(42, response.Content.MailId);
        assertTrue(response.Content.AccessoryList.isEmpty());
    }

    @Test
    public void extractAccessoryEchoesTheMailId() {
        ExtractAccessoryRequest request = new ExtractAccessoryRequest();
        request.MailId = 7;
        long id = MailService.Instance.ExtractAccessory(request);
        ExtractAccessoryResponse response = only(ExtractAccessoryResponse.class);
        assertTrue(id > 0);
        assertEquals(id, response.AsyncId);
        assertEquals(7, response.MailId);
    }

    @Test
    public void deleteMailEchoesTheDeletedIds() {
        DeleteMailRequest request = new DeleteMailRequest();
        request.MailIdList.addAll(Arrays.asList(3L, 9L));
        long id = MailService.Instance.DeleteMail(request);
        DeleteMailResponse response = only(DeleteMailResponse.class);
        assertTrue(id > 0);
        assertEquals(id, response.AsyncId);
        assertEquals(Arrays.asList(3L, 9L), response.DeletedMailIdList);
    }

    /**
     * The recorder is now added twice, by addObserver and here, yet one request yields one
     * response; once removed it gets nothing, and the next id is still larger.
     */
    @Test
    public void anObserverAddedTwiceGetsOneResponseAndNoneOnceRemoved() {
        MailService.Instance.AddObserver(recorder);
        long first = MailService.Instance.ExtractAccessory(new ExtractAccessoryRequest());
        MailService.Instance.RemoveObserver(recorder);
        long second = MailService.Instance.ExtractAccessory(new ExtractAccessoryRequest());
        assertEquals(first, only(ExtractAccessoryResponse.class).AsyncId);
        assertTrue(second > first);
    }

    @Test
    public void requestsThatAreNullOrDoNotEncodeReachNoNativeCall() {
        assertEquals(-1, MailService.Instance.CheckMailBox(null));
        assertEquals(-1, MailService.Instance.GetMailContent(null));
        assertEquals(-1, MailService.Instance.ExtractAccessory(null));
        assertEquals(-1, MailService.Instance.DeleteMail(null));
        // A null element passes none of the writer's type checks, so WriteTo throws, Encode
        // catches it and returns null, and DeleteMail returns -1.
        DeleteMailRequest unwritable = new DeleteMailRequest();
        unwritable.MailIdList.add(null);
        assertNull(unwritable.Encode());
        assertEquals(-1, MailService.Instance.DeleteMail(unwritable));
        assertTrue(recorder.responses.isEmpty());
        // No line under the native adapter's tag shows the native side was never reached.
        assertTrue(ShadowLog.getLogsForTag("MsdkAdapter").isEmpty());
    }

    @Test
    public void dataThatDoesNotDecodeReachesNoObserver() {
        // Four bytes run out before a whole response is read, so ReadFrom throws and Decode
        // returns false; a null array is refused before any read.
        byte[] shortData = {0, 0, 0, 1};
        MailService.Instance.OnCheckMailBoxProc(shortData);
        MailService.Instance.OnGetMailContentProc(shortData);
        MailService.Instance.OnExtractAccessoryProc(shortData);
        MailService.Instance.OnDeleteMailProc(null);
        assertTrue(recorder.responses.isEmpty());
    }

    /**
     * Fills every field of one digest and only MailId of the other, so the second carries its
     * default Summary, which the test expects back as null.
     */
    private static CheckMailBoxResponse fullMailbox() {
        MailDigest kept = new MailDigest();
        kept.MailId = 11;
        kept.Type = MailType.User;
        kept.Flag = MailFlag.Kept;
        kept.SenderUserInfo.RoleId = "sender";
        kept.Summary = "Gift from a friend";
        kept.HasAccessories = true;
        kept.SendTimeStamp = 1700000000;
        kept.ExpireTimeStamp = 1800000000;
        MailDigest noSummary = new MailDigest();
        noSummary.MailId = 12;
        CheckMailBoxResponse response = new CheckMailBoxResponse();
        response.AsyncId = 5;
        response.Result.Reason = "ok";
        response.MailDigestList.addAll(Arrays.asList(kept, noSummary));
        response.TotalAvailableCount = 2;
        return response;
    }

    private static MailContentResponse fullContent() {
        MailAccessory gold = new MailAccessory();
        gold.Id = "gold";
        gold.Count = 100;
        gold.BillCode = "bill-1";
        MailAccessory noId = new MailAccessory();
        noId.Count = 1;
        MailContentResponse response = new MailContentResponse();
        response.AsyncId = 6;
        response.Content.MailId = 11;
        response.Content.Subject = "Reward";
        // The ö takes two UTF-8 bytes, so this 19-character text is written with a byte count of
        // 20.
        response.Content.Text = "Wöchentlicher Bonus";
        response.Content.AccessoryList.addAll(Arrays.asList(gold, noId));
        response.Content.ExtendInfo.put("event", "spring");
        response.Content.ExtendInfo.put("level", "3");
        return response;
    }

    @Test
    public void fullResponsesDecodeWhole() {
        CheckMailBoxResponse mailbox = new CheckMailBoxResponse();
        byte[] mailboxBytes = fullMailbox().Encode();
        assertTrue(mailbox.Decode(mailboxBytes));
        // Re-encoding the decoded copy must give the same bytes, which shows no field was dropped
        // or changed on the way through.
        assertArrayEquals(mailboxBytes, mailbox.Encode());
        assertEquals(2, mailbox.MailDigestList.size());
        MailDigest kept = mailbox.MailDigestList.get(0);
        assertEquals(MailType.User, kept.Type);
        assertEquals(MailFlag.Kept, kept.Flag);
        assertEquals("sender", kept.SenderUserInfo.RoleId);
        assertEquals("Gift from a friend", kept.Summary);
        assertNull(mailbox.MailDigestList.get(1).Summary);

        MailContentResponse content = new MailContentResponse();
        MailContentResponse original = fullContent();
        assertTrue(content.Decode(original.Encode()));
        assertEquals(6, content.AsyncId);
        assertEquals("Wöchentlicher Bonus", content.Content.Text);
        assertEquals(2, content.Content.AccessoryList.size());
        assertEquals("bill-1", content.Content.AccessoryList.get(0).BillCode);
        assertNull(content.Content.AccessoryList.get(1).Id);
        assertEquals(original.Content.ExtendInfo, content.Content.ExtendInfo);
        assertArrayEquals(original.Encode(), content.Encode());
    }

    @Test
    public void decodeRefusesShortOrMalformedData() {
        byte[] whole = fullContent().Encode();
        // Every proper prefix, from zero bytes up to one byte short of the whole, must be refused.
        for (int length = 0; length < whole.length; length++) {
            assertFalse("prefix " + length, new MailContentResponse().Decode(Arrays.copyOf(whole, length)));
        }
        // AsyncId, a LeapResult, then a negative digest count
        byte[] negativeCount = ByteBuffer.allocate(20).putLong(1).putInt(0).putInt(0).putInt(-2).array();
        // The 20 bytes are 8 for AsyncId, 4 for ErrorCode, 4 for an empty Reason's zero length and
        // 4 for the count -2, which ReadCount rejects.
        assertFalse(new CheckMailBoxResponse().Decode(negativeCount));
        // AsyncId, then a LeapResult whose Reason claims more bytes than there are
        byte[] longString = ByteBuffer.allocate(17).putLong(1).putInt(0).putInt(100).array();
        // Of the 17 bytes, 16 are the long and the two ints, leaving 1 byte against the 100
        // claimed, so the string read throws.
        assertFalse(new ExtractAccessoryResponse().Decode(longString));
    }
}
