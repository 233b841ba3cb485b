/*
 * Installs and starts a companion server app shipped as an APK in the assets. installFromAssets
 * records the context, finds the first asset whose name starts with the server package name and
 * parses its version code. If the installed package's versionCode differs, it copies the APK to
 * external storage and opens the system installer on it. isServerInstalled and startServer read
 * appContext and serverVersionCode, so installFromAssets must run first.
 */
package app.printer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ServerInstaller {
	public static int serverVersionCode;
	public static String serverApkName;
	public static Context appContext;
	
	public ServerInstaller() { }

	public static void installFromAssets(Context context) {
		appContext = context;
		try {
			AssetManager am = appContext.getAssets();
			String[] filenames = am.list("");
			for(String filename: filenames) {
				if(filename.startsWith("com.tremol.zfplabserver")) {
					// the version code is the third '_'-separated part of the asset name
					String name = filename.replace(".apk", "");
					// A name ending _x_42_release.apk splits into four parts and gives 42. With
					// fewer than four parts, the index throws after the version is set but before
					// serverApkName is, so nothing is installed.
					String[] nameSplit = name.split("_");
					serverVersionCode = Integer.parseInt(nameSplit[2]);
					String buildEnv = nameSplit[3];
					serverApkName = filename;
					break;
				}
			} 
		} catch(Exception e) {
			Logger.logException("readAssetData_ZfpLabServerManager", e, e.getClass().getSimpleName());
		}
		// Skipped when no asset matched, and also when the installed version equals the asset's.
		if(!isServerInstalled() && serverApkName != null && !serverApkName.isEmpty()) {
			String path = Environment.getExternalStorageDirectory().getPath() + File.separator + serverApkName;
			File file = new File(path);
			try	{
				{
					// Copies in 1024-byte chunks and writes only the count each read returned. The
					// nested finally closes the input first, and still closes the output if that
					// close throws.
					byte[] buffer = new byte[1024];
					int read;
					InputStream in = appContext.getAssets().open(serverApkName);
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(file);
	
						while((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
						out.flush();
					} finally {
						try {
							in.close();
						} finally {
							if(out != null) {
								out.close();
							}
						}
					}
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// From API 21 the file is shared through a FileProvider content URI, with read
				// permission granted to the installer. Older releases get a plain file URI.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	    Uri apkUri = FileProvider.getUriForFile(appContext, "com.example.salesapp.provider", file);
		    	    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		    	    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					Uri apkUri = Uri.fromFile(file);
		    	    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		    	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				appContext.startActivity(intent);
			} catch (Exception e) {
				Logger.logException("installServer_ZfpLabServerManager", e, e.getClass().getSimpleName());
			}
		}
	}
	
	public static boolean isServerInstalled() {
		boolean isInstalled = false;
		try {
			PackageInfo serverInfo = appContext.getPackageManager().getPackageInfo("com.tremol.zfplabserver", 0);
 			// This is an exact match, not a minimum: an installed build with any other version
 			// code counts as not installed. A missing package leaves the result false.
 			isInstalled = serverInfo.versionCode == serverVersionCode;
		}
		catch(PackageManager.NameNotFoundException e) { }
		return isInstalled;
	}
	
	public static void startServer(Context context) {
		try {
			if(isServerInstalled()) {
                Intent serviceIntent = new Intent("com.tremol.zfplabserver");
				serviceIntent.setPackage("com.tremol.zfplabserver");
				context.startService(serviceIntent);
			} else {
				Toast.makeText(context, "ZfpLabServer is not installed", Toast.LENGTH_LONG).show();
			} 
		} catch (Exception ex) {
			Toast.makeText(context, "ZfpLabServer service is not running", Toast.LENGTH_LONG).show();
		}
	}
}
