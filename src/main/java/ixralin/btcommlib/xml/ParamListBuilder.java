package ixralin.btcommlib.xml;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collects Params blocks from a ParamList element and writes them back out wrapped in one
 * ParamList tag.
 */
public class ParamListBuilder extends Element {
    private TagName state = TagName.NONE;
    private int paramIndex = -1; //index of the Params block currently being parsed

    private ArrayList<ParamsBlock> params = new ArrayList<>();

    public void addParam(ParamsBlock p) {
        params.add(p);
    }

    @Override
    public void handleAttributes(String tag, HashMap<String,String> attrs) {
        //A <Params> tag reached outside of a Params block starts a new one.
        if(state == TagName.NONE && tag.equals(TagName.Params.toString())) {
            ParamsBlock p = new ParamsBlock();
            params.add(p);

            state = TagName.Params;
            // Later tags go to the block at this position until its closing Params tag resets the
            // state.
            paramIndex = params.indexOf(p);
        }

        // In state NONE the tag is ignored, so anything before the first Params tag is dropped.
        switch (state) {
            case Params:
                if(params.get(paramIndex) != null) //Let the current Params block handle the attributes.
                    params.get(paramIndex).handleAttributes(tag, attrs);
                break;
        }
    }

    @Override
    public void handleToken(String theVal, int len) {
        switch (state) {
            case Params:
                params.get(paramIndex).handleToken(theVal, len); //Let the current Params block handle the text.
                break;
        }
    }

    @Override
    public void handleEnd(String tag) {
        //Only matches states with tags; nested blocks are not tracked.
        switch (state) {
            case Params:
                params.get(paramIndex).handleEnd(tag); //Let the current Params block handle the end tag.
                break;
        }

        // The block receives its own closing Params tag before the state goes back to NONE.
        if(tag.equals(TagName.Params.toString())) {
            state = TagName.NONE;
        }
    }//handleEnd


    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();

        XmlWriter.appendOpenTag(result, TagName.ParamList);
        // Blocks are written in the order they were added, and null entries are skipped.
        for(ParamsBlock paramsblk : params) {
            if(paramsblk != null)
                XmlWriter.appendRaw(result, paramsblk.toString());
        }
        XmlWriter.appendCloseTag(result, TagName.ParamList);

        return result.toString();
    }
}
