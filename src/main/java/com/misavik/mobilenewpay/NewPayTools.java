/*
 * Keeps a random UUID in a text file under a fixed external-storage directory and hands out its
 * MD5 as a payment identifier. The public getter delegates to readMobileId. That method checks for
 * the file with fileIsExists and then either reads the stored UUID, or creates a new one and
 * writes it to the file. Both branches hash the value with MD5Encrypt, so callers never see the
 * raw UUID.
 */
package com.misavik.mobilenewpay;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

/*保存在本地的一个identifierForPayment。*/
@SuppressLint("SdCardPath")
public class NewPayTools {
	
	private String path="/mnt/sdcard/com.misavik.mobile/";
	private String fileName="uuid.txt";
	
	/**
	 * Returns an MD5 of the stored id. If reading or writing it throws, the empty string is returned
	 * instead.
	 */
	public String getGopayIdentifierForPayment(){
		String uuid="";
		try {
			uuid=readMobileId();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uuid;
	}
	
	//读取mobileId
	private String readMobileId() throws IOException{
		String uuid="";
		// The hash is taken of the stored text, so an unchanged file yields the same identifier on
		// every call.
		if(fileIsExists()){
			uuid=readFileSdcardFile(path+fileName);
			uuid=MD5Encrypt.getMD5(uuid);
		}else{
			String mobileId=UUID.randomUUID().toString();
			writeMobileId(mobileId);
			uuid=MD5Encrypt.getMD5(mobileId);
		}
		return uuid;
	}
	
	//写入mobileId
	private void writeMobileId(String mobileId) throws IOException{
		writeFileSdcardFile(path+fileName,mobileId);
	}
	
	private String   getSDPath(){ 
		   return "";   
		}
	
	
	//判断文件或路径是否存在
	private boolean fileIsExists(){
		boolean isExists=false;
		try{
			File f=new File(getSDPath()+path);
			// When the directory is missing it is created and false is returned without looking
			// for the file, which sends the caller down the create-and-write branch.
			if(!f.exists()){
				f.mkdirs();
			}else{
				f=new File(getSDPath()+path+fileName);
				if(f.exists()){
					isExists=true;
				}
			}
		}catch (Exception e) {
			
		}
		
		return isExists;
	}
	
	// 往SD里面写一个TXT
	private void writeFileSdcardFile(String fileName, String write_str)
			throws IOException {
		try {

			FileOutputStream fout = new FileOutputStream(fileName);
			byte[] bytes = write_str.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	// 读取SD里面Txt
	private String readFileSdcardFile(String fileName)
			throws IOException {
		// If the file can't be opened or read, the error reaches the caller.
		String res = UUID.randomUUID().toString();
		try {
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return res;

	}
	
	

}
