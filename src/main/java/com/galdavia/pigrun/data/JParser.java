package com.galdavia.pigrun.data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a level file: its size and its layers of tile data or objects.
 */
public class JParser {

	public static class JsonLevel {
		public int width;
		public int height;
		public List<MapLayer> layers = new ArrayList<MapLayer>();
	}

	public static class MapLayer {
		public String name;
		/** Tile ids row by row, row 0 at the top; null for a layer without data. */
		public int[] data;
		/** Null for a layer without objects. */
		public List<MapObject> objects;
	}

	/** An object placed by pixel position. */
	public static class MapObject {
		public float x;
		public float y;
	}

	/**
	 * Returns null when the stream cannot be read or is not a level.
	 */
	public static JsonLevel jsonGetAppList(InputStream is) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, read);
			}
			is.close();
			JSONObject root = new JSONObject(bytes.toString("UTF-8"));
			JsonLevel level = new JsonLevel();
			level.width = root.getInt("width");
			level.height = root.getInt("height");
			JSONArray layers = root.getJSONArray("layers");
			for (int i = 0; i < layers.length(); i++) {
				JSONObject jl = layers.getJSONObject(i);
				MapLayer layer = new MapLayer();
				layer.name = jl.getString("name");
				JSONArray data = jl.optJSONArray("data");
				if (data != null) {
					layer.data = new int[data.length()];
					for (int j = 0; j < data.length(); j++) {
						layer.data[j] = data.getInt(j);
					}
				}
				JSONArray objects = jl.optJSONArray("objects");
				if (objects != null) {
					layer.objects = new ArrayList<MapObject>();
					for (int j = 0; j < objects.length(); j++) {
						JSONObject jo = objects.getJSONObject(j);
						MapObject mo = new MapObject();
						mo.x = (float) jo.getDouble("x");
						mo.y = (float) jo.getDouble("y");
						layer.objects.add(mo);
					}
				}
				level.layers.add(layer);
			}
			return level;
		} catch (Exception e) {
			Log.e("mano", "failed to parse level", e);
			return null;
		}
	}
}
