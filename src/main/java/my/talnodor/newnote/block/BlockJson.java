/*
 * Converts a Block tree to and from JSON, with key "t" for the type, "c" for the content as Base64
 * and "r" for the array of children, nested recursively.
 */
package my.talnodor.newnote.block;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockJson {

	public static String toJson(Block block) throws JSONException {
		JSONObject json = blockToJson(block);
		return json.toString();
	}

	public static Block fromJson(String json) throws JSONException {
		JSONObject blockObj = new JSONObject(json);
		return parseBlock(blockObj);
	}

	/**
	 * A missing "c" or "r" makes get throw, which is caught, so the block gets null content or,
	 * through the Block constructor, an empty child list. "t" must be present and an Integer.
	 */
	private static Block parseBlock(JSONObject blockObj) throws JSONException {
		int type = (Integer)blockObj.get("t");

		String content = null;
		try {
			content = (String)blockObj.get("c");
		} catch (JSONException e) {
		}

		byte[] cBinary = null;
		if (content != null) {
			cBinary = Base64.decode(content, Base64.DEFAULT);
		}

		JSONArray subBlocks = null;
		try {
			subBlocks = (JSONArray)blockObj.get("r");
		} catch (JSONException e) {
		}

		List<Block> children = null;
		if (subBlocks != null) {
			children = new ArrayList<Block>();
			for (int i = 0; i < subBlocks.length(); ++i) {
				children.add(parseBlock((JSONObject)subBlocks.get(i)));
			}
		}

		return new Block(type, cBinary, children);
	}
	private static JSONObject blockToJson(Block block) throws JSONException {
		JSONObject blockObj = new JSONObject();
		blockObj.put("t", block.getType());

		// This reads in the content of a lazily loaded block. Null content writes no "c" key,
		// while "r" is always written, even when empty.
		byte[] content = block.getContent();
		if (content != null) {
			blockObj.put("c", Base64.encodeToString(content, Base64.DEFAULT));
		}

		JSONArray subBlocks = new JSONArray();
		for (Block c : block) {
			subBlocks.put(blockToJson(c));
		}
		blockObj.put("r", subBlocks);
		return blockObj;
	}
}
