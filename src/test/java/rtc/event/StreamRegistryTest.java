/*
 * Plain JUnit tests of StreamRegistry's bookkeeping: users by id, streams by stream id, and a key
 * made of a uid followed directly by its media type's name. That key, such as
 * "u1MEDIA_TYPE_VIDEO", points to the latest stream of that user and type. The tests cover
 * removing a user with its streams, a user leaving with its last stream, and clearing a stream
 * without touching its user. They also cover key replacement and the decoding of media type
 * numbers and BusinessEvent ordinals, including out-of-range values.
 */
package rtc.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.media.common.MediaTypeNames;

import org.junit.Test;

public class StreamRegistryTest {

    private static UserInfo user(String id, String nickname) {
        UserInfo user = new UserInfo();
        user.setUserId(id);
        user.setNickname(nickname);
        return user;
    }

    /**
     * Builds a stream with only uid, stream id and media type set; 1 is video, 2 is screen and 0
     * is none, as mediaTypesAndEventNumbersDecode shows.
     */
    private static LogicStreamInfo stream(String uid, String streamId, int mediaType) {
        LogicStreamInfo stream = new LogicStreamInfo();
        stream.setUid(uid);
        stream.setStreamId(streamId);
        stream.setMediaType(mediaType);
        return stream;
    }

    @Test
    public void removingAUserTakesItsVideoAndScreenStreams() {
        StreamRegistry registry = new StreamRegistry();
        registry.addUser(user("u1", "Tom"));
        registry.addStream(stream("u1", "s-video", 1));
        registry.addStream(stream("u1", "s-screen", 2));
        registry.addStream(stream("u2", "s-other", 1));

        registry.removeUserAndStreams("u1");

        assertNull(registry.getUser("u1"));
        assertNull(registry.getStream("s-video"));
        assertNull(registry.getStream("s-screen"));
        // The key is the uid plus the type name with no separator, so removing u1 must also drop
        // "u1MEDIA_TYPE_VIDEO".
        assertNull(registry.getStreamIdByKey("u1MEDIA_TYPE_VIDEO"));
        // Another user's stream survives the removal of u1.
        assertNotNull(registry.getStream("s-other"));
    }

    @Test
    public void userLeavesWithItsLastStream() {
        StreamRegistry registry = new StreamRegistry();
        registry.addUser(user("u1", "Tom"));
        registry.addStream(stream("u1", "s-video", 1));
        registry.addStream(stream("u1", "s-screen", 2));

        registry.removeStreamEntry("s-video");
        // Removing one of two streams keeps the user and leaves the other type's key in place.
        assertNotNull(registry.getUser("u1"));
        assertEquals("s-screen", registry.getStreamIdByKey("u1MEDIA_TYPE_SCREEN"));

        registry.removeStreamEntry("s-screen");
        // Removing the last stream takes the user with it and leaves no streams at all.
        assertNull(registry.getUser("u1"));
        assertEquals(0, registry.getStreams().size());
    }

    @Test
    public void clearingAStreamKeepsTheUserAndOtherTypesKeepTheirKey() {
        StreamRegistry registry = new StreamRegistry();
        registry.addUser(user("u1", "Tom"));
        registry.addStream(stream("u1", "s-video", 1));
        registry.addStream(stream("u1", "s-none", 0));

        registry.clearStreamEntry("s-video");
        registry.clearStreamEntry("s-none");

        assertNotNull(registry.getUser("u1"));
        // clearStreamEntry drops the stream and, for video, its key, yet the type-0 stream keeps
        // its u1MEDIA_TYPE_NULL key.
        assertNull(registry.getStreamIdByKey("u1MEDIA_TYPE_VIDEO"));
        assertEquals("s-none", registry.getStreamIdByKey("u1MEDIA_TYPE_NULL"));
        assertEquals(0, registry.getStreams().size());
    }

    @Test
    public void aLaterStreamOfTheSameUserAndTypeReplacesTheKey() {
        StreamRegistry registry = new StreamRegistry();
        registry.addStream(stream("u1", "first", 1));
        registry.addStream(stream("u1", "second", 1));
        registry.addStream(null);

        // Same uid and type: the second add overwrites the key while both streams stay listed, and
        // the null add changes nothing, so the count is 2.
        assertEquals("second", registry.getStreamIdByKey("u1MEDIA_TYPE_VIDEO"));
        assertEquals(2, registry.getStreams().size());
    }

    @Test
    public void mediaTypesAndEventNumbersDecode() {
        assertEquals("MEDIA_TYPE_VIDEO", MediaTypeNames.nameOf(1));
        assertEquals("MEDIA_TYPE_SCREEN", MediaTypeNames.nameOf(2));
        assertEquals("MEDIA_TYPE_NULL", MediaTypeNames.nameOf(0));
        // Both 0 and the negative -1 decode to MEDIA_TYPE_NULL.
        assertEquals("MEDIA_TYPE_NULL", MediaTypeNames.nameOf(-1));

        // Ordinal 5 must be BUSINESS_EVENT_JOINROOM.
        assertSame(BusinessEvent.BUSINESS_EVENT_JOINROOM, BusinessEvent.fromOrdinal(5));
        BusinessEvent last = BusinessEvent.values()[BusinessEvent.values().length - 1];
        // Boundaries: the last valid ordinal maps to its own constant, while one past the end and
        // a negative ordinal fall back to BUSINESS_EVENT_NULL.
        assertSame(last, BusinessEvent.fromOrdinal(BusinessEvent.values().length - 1));
        assertSame(BusinessEvent.BUSINESS_EVENT_NULL, BusinessEvent.fromOrdinal(BusinessEvent.values().length));
        assertSame(BusinessEvent.BUSINESS_EVENT_NULL, BusinessEvent.fromOrdinal(-3));
    }
}
