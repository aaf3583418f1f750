/*
 * Reads the first line of the version server's reply for one resource and compares it with the
 * version in the plug-in's description. checkUpdates makes the blocking network call and stores
 * that line for newVersion, which is null before any successful check. Equality is exact, so 1.0
 * against 1.0.0 counts as an update.
 */
package me.privetia.survprotect.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import me.privetia.survprotect.SurvProtect;

/**
 * Asks the version server for the newest version of a resource; the system property
 * survprotect.update-url points it at another server.
 */
public class Update {
	
	private SurvProtect plugin;
	private String resourceId;
	private String newVersion;
	public Update(SurvProtect plugin, String resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}
	
	public UpdateResults checkUpdates() {
		String url = System.getProperty("survprotect.update-url", "https://api.spigotmc.org/legacy/update.php");
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url + "?resource=" + resourceId).openStream()))) {
			newVersion = reader.readLine();
		} catch(IOException e) {
			// Any I/O error, a refused connection or an HTTP error status included, gives FAIL.
			return new UpdateResults(UpdateResult.FAIL);
		}
		return new UpdateResults(currentVersion().equals(newVersion) ? UpdateResult.NO_UPDATE : UpdateResult.UPDATE_AVAILABLE);
	}
	
	public String newVersion() {
		return newVersion;
	}
	
	public String currentVersion() {
		return plugin.getDescription().getVersion();
	}
	
	public enum UpdateResult {
		UPDATE_AVAILABLE, NO_UPDATE, FAIL
	}
	
	public static class UpdateResults {
		
		private UpdateResult result;
		public UpdateResults(UpdateResult result) {
			this.result = result;
		}
		
		public UpdateResult getResult() {
			return result;
		}
	}

}
