/*
 * Packs a list of files into one zip archive at zipPath, and unpacks zipPath into folders under
 * basePath. basePath is joined to paths by plain string concatenation, so it needs its own
 * trailing separator; an empty basePath leaves paths as given. Both operations rethrow I/O
 * failures unchecked through sneakyThrow, so callers get the original exception without a throws
 * clause.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import app.common.io.PrinterStringUtils;

public class ZipUtil {

    public String[] files;
    public String zipPath;
    /**
     * Prefix for every source file in zip and every created path in unzip; empty means paths are
     * used as given.
     */
    public String basePath = "";

	
	/**
	 * Leaves files and zipPath null; both must be set before zip, and zipPath before unzip.
	 */
	public ZipUtil(){
		
	}
	/**
	 * constructor
	 * @param files files list to be zip.
	 * @param zip path to zip
	 */
	public ZipUtil( String[] files,String zip){
		this.files = files;
		this.zipPath = zip;
	}

	public ZipUtil(String path ,String[] files,String zip){
		this.files = files;
		this.zipPath = zip;
		this.basePath = path;
	}	
	public void zip(){
		try{
	    	final int BUFFER = 2048;		    			 
			   
			BufferedInputStream origin = null;
		    // Opening this stream creates or truncates the archive before any source file is read.
		    FileOutputStream dest = new FileOutputStream(this.zipPath);
			ZipOutputStream out = new ZipOutputStream(dest);		    		
		    byte data[] = new byte[BUFFER];			
			try {
			for(int i = 0; i < files.length; i++) {
			  FileInputStream fi;
			  
			  if(basePath.equals("")){
				   fi= new FileInputStream(files[i]);
			  }else{
				  fi= new FileInputStream(basePath+files[i]);
			  }
			
		      origin = new BufferedInputStream(fi, BUFFER);
		      // The entry name keeps only the text after the last "/", e.g. "Logs/a.txt" becomes
		      // "a.txt"; two sources with the same last part give a duplicate entry, and
		      // putNextEntry throws a ZipException.
		      ZipEntry entry = new ZipEntry(files[i].substring(files[i].lastIndexOf("/") + 1));
		      out.putNextEntry(entry);

		      int count;

		      // The same 2048-byte buffer is reused for every file.
		      while ((count = origin.read(data, 0, BUFFER)) != -1) {
		         out.write(data, 0, count);
		      }
		      origin.close();
		   }
			out.close();
			} finally {
				// Closes the last source stream if the loop stopped partway.
				if (origin != null) {
					origin.close();
				}
				// The nested finally closes dest even when closing out throws.
				try {
					out.close();
				} finally {
					dest.close();
				}
			}
		}catch(FileNotFoundException ex){
			// Only a missing file is logged here; other IOExceptions propagate with no log line.
			Logger.logException("Zip ",ex ,ZipUtil.class.getSimpleName());			
			ex.printStackTrace();
			throw sneakyThrow(ex);
		}catch(IOException ex){
			// other I/O failures propagate to the caller unchecked
			throw sneakyThrow(ex);
		}
	}

	/**
	 * mkdirs runs only when nothing at all exists at basePath plus path.
	 */
	public final void createDirectory(String path ){
		 File f = new File(this.basePath+path);
		 if(!f.isDirectory()&&!f.exists()){
			 f.mkdirs();
		 }
	}

	public void unzip(String desPath) {
		try {
			FileInputStream fis = new FileInputStream(zipPath);
			ZipInputStream zip = new ZipInputStream(fis);
			try {
			// Creates a folder named after desPath without ".zip", under basePath; entries are
			// still resolved against basePath, not this folder.
			String sFolderName = desPath.replace(".zip","");
			createDirectory(sFolderName);
			while (true) {
				ZipEntry entry = zip.getNextEntry();
				if (entry == null) {
					break;
				}
				// Resolved before the directory check, so a directory entry outside basePath also
				// fails.
				File target = resolveEntry(entry.getName());
				if (entry.isDirectory()) {
					sFolderName = entry.getName();
					createDirectory(sFolderName);
					continue;
				}
				// Makes parent folders for file entries whose directory entries are absent or come
				// later.
				target.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(target);
				try {
				byte[] buffer = new byte[1024];
				int len;
				// read returns -1 at the end of the current entry, which ends the copy.
				while ((len = zip.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				zip.closeEntry();
				} finally {
				fos.close();
				}
			}
			} finally {
			zip.close();
			}
		} catch (Exception ex) {
			// Any failure, including an entry outside basePath, is logged with desPath and
			// rethrown; files already written stay on disk.
			Logger.logException(PrinterStringUtils.concatPlain("UnZip ", desPath), ex, ZipUtil.class.getSimpleName());
			throw sneakyThrow(ex);
		}
	}

	private File resolveEntry(String name) throws IOException {
		// Example: basePath "/data/x/" and entry "../y.txt" resolve to "/data/y.txt", which lacks
		// the prefix "/data/x/" and is rejected; the added separator keeps "/data/xy" from
		// counting as inside "/data/x". An empty basePath checks against the working directory.
		File base = new File(this.basePath.isEmpty() ? "." : this.basePath).getCanonicalFile();
		File target = new File(this.basePath + name).getCanonicalFile();
		String basePrefix = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
		if (!target.getPath().equals(base.getPath()) && !target.getPath().startsWith(basePrefix)) {
			throw new IOException("Zip entry is outside the target folder: " + name);
		}
		return target;
	}

	/**
	 * The generic cast is erased at run time, so a checked exception passes up undeclared; the
	 * method never returns, and its RuntimeException return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
