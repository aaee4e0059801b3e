/*
 * Holds one FTPClient opened by connect. upload and uploadImg use that client and move its working
 * directory as they go, so connect must succeed first, and later calls on one instance start where
 * earlier ones left off. Directory uploads recurse to mirror local folders on the server.
 * deleteFile removes local files or folder trees and needs no connection.
 */
package com.cyredex.www.commons.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * 
 * ftp上传工具类
 *
 */
public class FtpUtil {
	private FTPClient ftp;
	private Logger log = Logger.getLogger(FtpUtil.class);
	
	/**
	 * ftp连接测试
	 * @param uploadPath
	 * 				上传路径
	 * @param ip
	 * 			服务器IP
	 * @param port
	 * 			端口号
	 * @param username
	 * 			用户名
	 * @param password
	 * 			密码
	 * @return true为连接成功，反之失败
	 */
	public boolean connect(String uploadPath,String ip,int port,String username,String password) {
		log.debug("FtpUtil.connect enter...");
		boolean result = false;
		try {  
			ftp = new FTPClient();
			ftp.connect(ip,port);
			ftp.login(username, password);
			// Binary type keeps file bytes unchanged in transfer, and passive mode has the client
			// open the data connections to the server.
			ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
            ftp.enterLocalPassiveMode();
			int reply = ftp.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {    
				ftp.disconnect();
				return result;
			}
			ftp.changeWorkingDirectory(uploadPath);
			result = true;
			log.debug("FtpUtil.connect exit...");
		} catch (Exception e) {
			log.error(e.toString());
			try {
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
			} catch (Exception ex) {
				log.error(ex.toString());
			}
		}
		return result;
	}
	
	/**
	 * 文件上传
	 * @param localFile
	 * 			上传文件
	 * @return true为上传成功
	 */
	public boolean upload(File localFile){
		boolean flag = false;
		try {
			if(localFile!=null&&localFile.exists()){
				log.debug("FtpUtil.connect enter...");	
					if(localFile.isDirectory()){
						// Creating and then entering a remote folder named after the local one
						// stores its children inside it; if the folder already exists, the change
						// still proceeds.
						ftp.makeDirectory(localFile.getName());
						ftp.changeWorkingDirectory(localFile.getName());
						String[] files = localFile.list();
						for (int i = 0; i < files.length; ++i) {
							File file = new File(localFile.getPath()+File.separator+files[i]);

							if (file.isDirectory()){
								this.upload(file);
								// The recursive call left the working directory inside the child
								// folder, so this steps back before the next sibling.
								ftp.changeToParentDirectory();
							}else{
								FileInputStream input = new FileInputStream(file);
								try {
									// flag is overwritten for each file, so the result reflects
									// the last file stored. The name's default-charset bytes are
									// reread as ISO-8859-1 for the FTP client.
									flag = ftp.storeFile(new String(file.getName().getBytes(),"iso-8859-1"), input);
								} finally {
									input.close();
								}
							}
						}
					}else{
						String localFileStr = localFile.getPath();
						// Example: a/b/c/d/f.txt splits to [a,b,c,d,f.txt], so the loop creates
						// and enters only b and c, skipping the first segment and the last two.
						String[] fileStrs = localFileStr.split("/");
						for (int i = 1; i < fileStrs.length-2; i++) {
							ftp.makeDirectory(fileStrs[i]);
							ftp.changeWorkingDirectory(fileStrs[i]);
					    }
						FileInputStream input = new FileInputStream(localFile);
						try {
							flag = ftp.storeFile(new String(localFile.getName().getBytes(),"iso-8859-1"), input);
						} finally {
							input.close();
						}
					}
				
				log.debug("FtpUtil.connect exit...");
			}
		}catch (Exception e) {
			flag = false;
			log.error(e.toString());
		}
		return flag;
	}
	
	/**
	 * 图片上传
	 * @param targetDir
	 * 			ftp服务器路径
	 * @param fileName
	 * 			文件名称
	 * @param fis
	 * 			文件输入流
	 * @return true为上传成功
	 */
	public boolean uploadImg(String targetDir,String fileName,InputStream fis){
		boolean flag = false;
		try {
			String[] fileStrs = targetDir.split("/");
			for (int i = 0; i < fileStrs.length; i++) {
				ftp.makeDirectory(fileStrs[i]);
				ftp.changeWorkingDirectory(fileStrs[i]);
		    }
			flag = ftp.storeFile(fileName, fis);
			fis.close();
		}catch (Exception e) {
			log.error(e.toString());
		}
		return flag;
	}
	
	/**
	 * 删除本地文件或文件夹
	 * @param file
	 */
	public void deleteFile(File file){
		if(file.exists()){
			// A symbolic link to a folder is deleted as a link, without following it into its
			// target.
			if(file.isDirectory() && !Files.isSymbolicLink(file.toPath())){
				File[] children = file.listFiles();
				for (int i = 0; children != null && i < children.length; i++) {
					deleteFile(children[i]);
				}
			}
			file.delete();
		}
	}
}
