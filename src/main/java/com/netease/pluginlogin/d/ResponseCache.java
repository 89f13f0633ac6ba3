/*
 * Stores and reads byte arrays in the file cache under the "response" group. Both methods pass the
 * caller key through Tools.getMD5, so an entry saved with a key is found again with the same key.
 */
package com.netease.pluginlogin.d;

import com.sydator.service.basic.LDFileCacheService;
import com.netease.pluginbasiclib.common.context.NPMRepository;
import com.netease.pluginbasiclib.common.util.Tools;

public class ResponseCache extends LDFileCacheService {

	private static ResponseCache instance;

	public ResponseCache() {
		super(NPMRepository.getContext());
	}

	public static ResponseCache getInstance() {
		if(instance == null) {
			instance = new ResponseCache();
		}
		return instance;
	}

	public boolean saveResponse(String key, byte[] data) {
		return saveDataToFile("response", Tools.getMD5(key), data);
	}

	public byte[] readResponse(String key) {
		return readDataFromFile("response", Tools.getMD5(key));
	}
}
