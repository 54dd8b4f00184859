/*
 * Feeds four XML writes through FrameReaderTask into a GatewayState whose listener collects frames
 * and failures. The event and the NACK are joined into a single write. The test then checks that
 * each frame's text equals the document written, that only the NACK becomes a failure, and that
 * both the reader and OpenHandshakeTask stop when their streams end. A second test checks how
 * ChannelResult reports ok and error, and its text form.
 */
package ixralin.btcommlib.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What XmlWriter writes, the reader (FrameReaderTask and the element handlers) reads back
 * to the same document; both readers end at the end of the stream; GatewayState routes a Response NACK as an error and everything else, events
 * included, as frames; the error test of ChannelResult.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlChannelRulesTest {

    /**
     * Shared prolog, root element and header. doc() appends one Cmd and closes the root, so every
     * expected string is complete and comparable character for character.
     */
    private static final String ROOT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OWNxml xmlns=\"http://www.vendor.example/xopen/v1\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.vendor.example/xopen/v1"
            + " file:///develop/vendor/workspace/openxml/bt_openlayer/testware/data/schema/OpenWebNetXml_20080805.xsd\">"
            + "<Hdr><MsgID><SID>42</SID><PID>2</PID></MsgID><Dst><IP>127.0.0.1</IP><SysAddr><UniAddr><FCode>9001</FCode>"
            + "<UCode>1</UCode></UniAddr></SysAddr></Dst><Src><IP>10.0.0.2</IP><SysAddr><UniAddr><FCode>9003</FCode>"
            + "<UCode>1</UCode></UniAddr></SysAddr></Src></Hdr>";

    private static String doc(String cmd) {
        return ROOT + cmd + "</OWNxml>";
    }

    @Test
    public void documentsReadBackAsWrittenAndRouteByResponse() throws Exception {
        String welcomeReply = doc("<Cmd Dsc=\"Reply Welcome Message\"><RWMsg><PwdRes>111956682603148435</PwdRes></RWMsg></Cmd>");
        // The last Params splits "a]]>b<&" into two CDATA sections, because "]]>" cannot sit
        // inside one. The empty CDATA and this split must both come back exactly as written.
        String reply = doc("<Cmd><OWNMsg Profile=\"V3\"><Payload><SeqID ID=\"u-1\" Progress=\"50\" IsLast=\"false\"></SeqID>"
                + "<Address WHO=\"14\" WHERE=\"0\"></Address><Action ID=\"GETCONF\"></Action><Response CODE=\"ACK\" MSG=\"done\"></Response>"
                + "<ResultList><Params FILENAME=\"mhpg.zip\"></Params><Params><ConfFileData><![CDATA[]]></ConfFileData></Params>"
                + "<Params><![CDATA[a]]]]><![CDATA[>b<&]]></Params></ResultList></Payload></OWNMsg></Cmd>");
        String event = doc("<Cmd><OWNMsg Profile=\"V3\"><Payload><Address WHO=\"1\" WHERE=\"12\"></Address><Event ID=\"7\"></Event>"
                + "<ParamList><Params><![CDATA[on]]></Params></ParamList></Payload></OWNMsg></Cmd>");
        // The NACK response goes to onFailure rather than onEvent, so it is absent from the
        // expected frame list below.
        String nack = doc("<Cmd><OWNMsg Profile=\"V3\"><Payload><SeqID ID=\"u-2\" Progress=\"0\" IsLast=\"true\"></SeqID>"
                + "<Response CODE=\"NACK\" MSG=\"MD5SUM does not match\"></Response></Payload></OWNMsg></Cmd>");
        String ack = doc("<Cmd><ACK><RC>0</RC></ACK></Cmd>");

        // SequenceInputStream reads each write in turn and then reports end of stream, which is
        // what lets the reader finish.
        List<InputStream> writes = new ArrayList<>();
        // the event and the NACK arrive in one read, as two writes sent close together can
        for (String d : new String[] {welcomeReply, reply, event + nack, ack})
            writes.add(new ByteArrayInputStream(d.getBytes(StandardCharsets.UTF_8)));
        // Synchronized because the listener runs on the reader thread and the test thread reads
        // the lists after join.
        List<Object> frames = Collections.synchronizedList(new ArrayList<>());
        List<ChannelResult> failures = Collections.synchronizedList(new ArrayList<>());
        GatewayState link = new GatewayState();
        link.addListener(new SessionListener() {
            @Override
            public void onFailure(ChannelResult result) {
                failures.add(result);
            }

            @Override
            public void onEvent(Object frame) {
                frames.add(frame);
            }
        });
        Thread reader = new Thread(new FrameReaderTask(link, new SequenceInputStream(Collections.enumeration(writes))));
        reader.start();
        // The ten-second join bounds the wait, so a reader that never stops fails the isAlive
        // assertion instead of hanging the test.
        reader.join(10000);
        assertFalse("the reader ends at the end of the stream", reader.isAlive());
        OpenResponse welcome = new OpenResponse();
        welcome.setGatewayName("WMsg");
        // The handshake gets an empty stream, so it must return at once and leave welcome without
        // an error.
        Thread handshake = new Thread(new OpenHandshakeTask(link, new ByteArrayInputStream(new byte[0]), welcome));
        handshake.start();
        handshake.join(10000);
        assertFalse("the handshake ends at the end of the stream", handshake.isAlive());
        assertFalse(welcome.isError());

        List<String> read = new ArrayList<>();
        for (Object f : frames)
            read.add(f.toString());
        // Frames arrive in stream order, including the welcome reply and the event split from its
        // shared write.
        assertEquals(List.of(welcomeReply, reply, event, ack), read);
        assertEquals(1, failures.size());
        assertEquals(ErrorCode.e_NACK, failures.get(0).getErrorCode());
        // the reader stopped: the link is suspended until it is disconnected
        assertTrue(link.isSuspended());
        link.disconnect();
        assertFalse(link.isSuspended());
    }

    @Test
    public void channelResultErrorTest() {
        ChannelResult ok = new ChannelResult(SessionType.XOpen);
        assertTrue(ok.isOk());
        assertFalse(ok.isError());
        ChannelResult nack = new ChannelResult(SessionType.XOpen, ErrorCode.e_NACK);
        assertFalse(nack.isOk());
        assertTrue(nack.isError());
        ChannelResult ssl = new ChannelResult(SessionType.XOpen,
                new ErrorResult(ErrorCode.e_NotConnected, ConnectFailure.NOT_CONNECTED_SSL_ERROR));
        assertTrue(ssl.isError());
        assertEquals(ConnectFailure.NOT_CONNECTED_SSL_ERROR, ssl.getStatus().getConnectFailure());
        // The text form is the error code name, its number in parentheses, then the connect
        // failure and a colon.
        assertEquals("e_NotConnected(1002) NOT_CONNECTED_SSL_ERROR:", ssl.toString());
    }
}
