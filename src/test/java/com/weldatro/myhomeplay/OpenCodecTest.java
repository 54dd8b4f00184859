/*
 * Checks the OPEN frame codec in both directions: FrameBuilder turns the app's message beans into
 * frame text, and FrameParser turns text into RequestParams and then fills a bean from them. The
 * decode helper chains the two parser steps and asserts the detected RequestType first, so a frame
 * that parses to the wrong shape is caught before any field is compared. Most checks build a bean
 * and compare the exact text, then decode that text and compare fields or rebuild it, so a mapping
 * that works in only one direction shows up. The last test covers the refusals: null from
 * parseFrame for malformed text, and CommunicationException from parseFrames, fillObject and
 * buildFrame.
 */
package com.weldatro.myhomeplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;

import com.weldatro.myhomeplay.open.message.EventStatus;
import com.weldatro.myhomeplay.open.message.EventStatusDimension;
import com.weldatro.myhomeplay.open.message.Request;
import com.weldatro.myhomeplay.open.message.RequestDimension;
import com.weldatro.myhomeplay.open.message.RequestStatus;
import com.weldatro.myhomeplay.open.message.RequestWriteDimension;

import ixralin.btcommlib.exception.CommunicationException;
import ixralin.btcommlib.frame.FrameBuilder;
import ixralin.btcommlib.frame.FrameParser;
import ixralin.btcommlib.request.RequestParams;
import ixralin.btcommlib.request.type.RequestType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The OPEN frame codec (lib/frame) with the app's beans and mappers (app/open), each frame shape of
 * HOSTS.md encoded and decoded, and the codec's error paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenCodecTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own builder and
     * parser.
     */
    private final FrameBuilder builder = new FrameBuilder();
    private final FrameParser parser = new FrameParser();

    private <T> T decode(String frame, RequestType type, T bean) throws Exception {
        RequestParams params = parser.parseFrame(frame);
        assertEquals(frame, type, params.getType());
        parser.fillObject(params, bean);
        return bean;
    }

    @Test
    public void commandAndStatusRequestBothWays() throws Exception {
        Request on = new Request();
        on.setWho("Light");
        on.setWhat("On50");
        on.setWhere("1234501#9");
        // Who Light is written as 1 and what On50 as 5, and the where passes through unchanged,
        // giving *1*5*1234501#9##.
        assertEquals("*1*5*1234501#9##", builder.buildFrame(on));
        // the gateway's event in the same shape, as the link decodes it
        EventStatus event = decode("*1*5*1234501#9##", RequestType.EventStatus, new EventStatus());
        assertEquals("Light", event.getWho());
        assertEquals("On50", event.getWhat());
        assertEquals("1234501#9", event.getWhere());
        // The payload keeps the whole frame text as it was received, terminator included.
        assertEquals("*1*5*1234501#9##", event.getPayload());
        // Decoding an event frame into a Request and rebuilding it gives the same text, so
        // commands and events share one who/what/where mapping.
        assertEquals("*1*5*1234501#9##", builder.buildFrame(decode("*1*5*1234501#9##", RequestType.EventStatus, new Request())));

        RequestStatus status = new RequestStatus();
        status.setWho("Automation");
        status.setWhere("1234801#9");
        // A status request has no what: the # before the who marks it, and Automation is written
        // as 2.
        assertEquals("*#2*1234801#9##", builder.buildFrame(status));
        RequestStatus back = decode("*#2*1234801#9##", RequestType.RequestStatus, new RequestStatus());
        // RequestStatus exposes who and where as fields, read here directly.
        assertEquals("Automation", back.who);
        assertEquals("1234801#9", back.where);
    }

    @Test
    public void dimensionRequestWriteAndEventBothWays() throws Exception {
        RequestDimension mac = new RequestDimension();
        mac.setWho("Management");
        mac.setWhere("0");
        mac.setDimension("MacByIndex 3");
        // The dimension name and its argument are written together: MacByIndex becomes 73 and the
        // argument 3 follows after a #.
        assertEquals("*#13*0*73#3##", builder.buildFrame(mac));
        assertEquals("MacByIndex 3", decode("*#13*0*73#3##", RequestType.RequestDimension, new RequestDimension()).dimension);

        RequestWriteDimension date = new RequestWriteDimension();
        date.setWho("Management");
        date.setWhere("0");
        date.setDimension("DateTime");
        // The two empty strings keep their slots: they show up as the run of stars in 00***16, so
        // the values after them keep their positions.
        date.setDimValues(new String[] {"10", "30", "00", "", "", "16", "12", "2026"});
        String frame = "*#13*0*#22*10*30*00***16*12*2026##";
        assertEquals(frame, builder.buildFrame(date));
        RequestWriteDimension written = decode(frame, RequestType.RequestWriteDimension, new RequestWriteDimension());
        assertEquals("DateTime", written.dimension);
        // The arrays are compared element by element, so the empty slots must come back as empty
        // strings in the same places.
        assertArrayEquals(date.dimValues, written.dimValues);

        EventStatusDimension count = decode("*#13*0*67*5##", RequestType.EventStatusDimension, new EventStatusDimension());
        assertEquals("Management", count.getWho());
        // The 67 after the where decodes to Scan, and the 5 after it becomes the only dimension
        // value.
        assertEquals("Scan", count.getDimension());
        assertArrayEquals(new String[] {"5"}, count.getDimValues());
        assertEquals("*#13*0*67*5##", builder.buildFrame(count));
        // automation keeps only the dimension's name
        EventStatusDimension position = decode("*#2*1234801#9*10*40##", RequestType.EventStatusDimension, new EventStatusDimension());
        // For who 2, the dimension field 10 decodes to readPosition, and the 40 after it is its
        // single value.
        assertEquals("readPosition", position.getDimension());
        assertArrayEquals(new String[] {"40"}, position.getDimValues());
    }

    @Test
    public void unparsableFramesAndUnknownTypesAreRefused() throws Exception {
        // These strings have a who missing or empty, lack the leading star, have too few fields,
        // lack the ## end, or are empty. parseFrame returns null for each of them rather than
        // throwing.
        for (String frame : new String[] {"*#*1##", "*#*0##", "1*1*12##", "*1*1##", "*1*1*12", "**1*12##", ""})
            assertNull(frame, parser.parseFrame(frame));

        HashMap<String, Class> registry = new HashMap<>();
        registry.put(RequestType.EventStatus.name(), EventStatus.class);
        // The separator is passed as a regular expression, hence the escaped bar. The beans come
        // back in frame order, with what 1 read as On and 0 as Off.
        ArrayList<Object> beans = parser.parseFrames(registry, "*1*1*1234501#9##|*1*0*1234601#9##|", "\\|");
        assertEquals("On", ((EventStatus) beans.get(0)).getWhat());
        assertEquals("Off", ((EventStatus) beans.get(1)).getWhat());
        // Each string holds a frame that the call cannot turn into a bean. One such frame, even
        // after a good one, makes parseFrames throw rather than return a partial list.
        String[] refused = {"*1*1*12##|garbage|", "*#1*12##|", "*99*1*12##|"};
        for (String frames : refused) {
            try {
                parser.parseFrames(registry, frames, "\\|");
                fail(frames);
            } catch (CommunicationException expected) {
            }
        }
        try {
            // Params built directly, with no parsed frame behind them, make fillObject throw
            // rather than leave the bean unfilled.
            parser.fillObject(new RequestParams(), new EventStatus());
            fail("frame-less params");
        } catch (CommunicationException expected) {
        }

        Request unknownWhat = new Request();
        unknownWhat.setWho("Light");
        // Up is not a what for Light, so the builder throws instead of writing a frame.
        unknownWhat.setWhat("Up");
        unknownWhat.setWhere("12");
        try {
            builder.buildFrame(unknownWhat);
            fail("light has no Up");
        } catch (CommunicationException expected) {
        }
        try {
            // A plain String has no @NamedType annotation, so the builder has no frame shape for
            // it.
            builder.buildFrame("no @NamedType");
            fail("unknown type");
        } catch (CommunicationException expected) {
        }
    }
}
