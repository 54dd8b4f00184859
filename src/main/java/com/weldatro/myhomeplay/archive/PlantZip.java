/*
 * Converts between zip archives and maps from entry name to file bytes. writeZip stores each map
 * entry as a zip entry on the given stream, and readZip does the reverse with java.util.zip.
 * decodeZip takes a Base64 string and writes the decoded bytes to mhpg.zip in the app files
 * directory. It then opens that file with zip4j, setting a password when the archive is encrypted,
 * copies each non-empty entry into the map, and deletes the temporary file. The methods share no
 * state.
 */
package com.weldatro.myhomeplay.archive;

import android.content.Context;
import android.util.Base64;

import com.weldatro.myhomeplay.utility.MhpUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import ixralin.btcommlib.log.Logger;

public class PlantZip 
{
    InputStream input = null;
    
    
    /**
     * Entries follow the HashMap key order, which is unspecified. An exception inside the loop is
     * logged and stops adding entries, but the stream is still finished. finish writes the
     * archive's central directory without closing out, so the caller still owns closing it.
     */
    public OutputStream writeZip(HashMap<String, byte[]> hash, OutputStream out ) throws IOException
    {
    	ZipOutputStream zos = new ZipOutputStream(out);
        try
        {
        	Set<String> keys =hash.keySet();
        	
        	            
        	for(String key : keys)
        	{
        		ZipEntry ze= new ZipEntry(key);
                ze.setComment("this is file "+key);
                zos.putNextEntry(ze);
                
        		zos.write(hash.get(key),0, hash.get(key).length);
                
                zos.closeEntry();
                // The archive comment is only written out once, by finish, so setting it on every
                // entry has no further effect.
                zos.setComment("This is the configuration zip file");
        	}
        	
        }
        catch (Exception e) 
        {
        	Logger.error("MhpPlantZip",e.getMessage());
        }
        
        zos.finish();
        zos.flush();
        
        return zos;
    }
    
    /**
     * Any exception ends reading silently and returns the entries collected so far; for example, a
     * stream that breaks inside the third entry yields a map of two. An empty or non-zip stream
     * gives an empty map.
     */
    public HashMap<String, byte[]> readZip (InputStream stream)
    {
        HashMap<String, byte[]> hashList = new HashMap<String, byte[]>();
        
        try 
        {
	        ZipInputStream zis = new ZipInputStream(stream);
	        
	        ZipEntry ze = null;
	        while ((ze = zis.getNextEntry()) != null) 
	        {
	        	Logger.debug("ConfFileData  FileName: ", ze.getName());
	        	
	        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        	
	        	int read = 0;
	        	
	        	while ((read = zis.read()) != -1)
	        	{
	        		baos.write(read);
	        	}
	        	
	        	// toString decodes the bytes with the platform default charset; this is used only
	        	// for logging, and the map keeps the raw bytes.
	        	Logger.debug("ConfFileData  FileContent: ", baos.toString());
	        	
	        	hashList.put(ze.getName(), baos.toByteArray());
	        	
	        	zis.closeEntry();
	        	 
	        	baos.close();
	        }
	        zis.close();
        }
        catch(Exception e)
        {
        	
        }
        
        Set<String> keys = hashList.keySet();
        for(String key : keys)
        {
        	Logger.debug("MhpPlantZip", "File: "+key);
        }
        
        return hashList;
    }
    
    public HashMap<String, byte[]> decodeZip(String encoded, Context context)
    {
    	HashMap<String, byte[]> hashList = new HashMap<String, byte[]>();
    	
    	// The file name is fixed, so concurrent calls share and overwrite the same temporary file.
    	File gatewayTempFile = new File(context.getApplicationContext().getFilesDir() + "/mhpg.zip");
      	try
      	{
      		if (!gatewayTempFile.exists())
      		{
      			try
      			{
      				gatewayTempFile.createNewFile();
      			}
      			catch (IOException e)
      			{
      				e.printStackTrace();
      			}
      		}

			// Base64.decode throws IllegalArgumentException on malformed input; the last catch
			// handles it by returning null.
			byte[] decodedByte = Base64.decode(encoded.getBytes(), Base64.DEFAULT);

			FileOutputStream fos = new FileOutputStream(gatewayTempFile);

			try
			{
				fos.write(decodedByte);
				fos.flush();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			finally
			{
				fos.close();
			}
      		
      		ZipFile zipReader = new ZipFile(context.getApplicationContext().getFilesDir() + "/mhpg.zip");
      		
      		if(zipReader.isEncrypted())
      		{
      			zipReader.setPassword(MhpUtilities.defaultPassword);
      		}
      		
      		List<FileHeader> fileList = zipReader.getFileHeaders();
      		
      		for(int i=0; i< fileList.size();i++)
      		{
      			 FileHeader fileHeader = fileList.get(i);
	            
	            // Entries that report a zero uncompressed size, such as directories, are left out
	            // of the map.
	            if(fileHeader != null && fileHeader.getUncompressedSize() > 0)
	            {
	            	net.lingala.zip4j.io.ZipInputStream readedFile = zipReader.getInputStream(fileHeader);

	            	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            	
	            	// The buffer is capped at 8192 bytes. For example, a 300-byte entry gets a
	            	// 300-byte buffer, while a 1 MB entry reuses an 8192-byte buffer for about 128
	            	// reads.
	            	byte[] buff = new byte[(int)Math.min(fileHeader.getUncompressedSize(), 8192L)]; 
	            
	            	int readed = 0;  
	            	
	            	try
	            	{
	            		while( (readed = readedFile.read(buff)) !=-1)
	            		{
	            			baos.write(buff,0,readed);
	            		}
	            	}
	            	catch (IOException e)
	            	{
	            		readedFile.close();
	            		// The rethrow reaches the outer IOException handler, which discards
	            		// entries already read and returns null.
	            		throw e;
	            	}
	            	
	            	hashList.put(fileHeader.getFileName(),baos.toByteArray());
	            	
	            	if(baos != null)
	            		baos.close();
	            	
	            	if(readedFile != null)
	            		readedFile.close();
	            }
      		}
      		
      		
      	}
      	catch (FileNotFoundException e) 
      	{
			// Every failure path deletes the temporary file and returns null rather than a partial
			// map.
			e.printStackTrace();
			gatewayTempFile.delete();
			return null;
		} 
      	catch (ZipException e)
      	{
			e.printStackTrace();
			gatewayTempFile.delete();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			gatewayTempFile.delete();
			return null;
		}
      	catch (Exception e)
      	{
			e.printStackTrace();
			gatewayTempFile.delete();
			return null;
		}
      
      	gatewayTempFile.delete();
      	
      	return hashList;
    }
}
