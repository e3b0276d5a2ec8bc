package com.prinodex.diyibusdriver.welcome.utils;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads the card record files to the FTP server: initFTPSetting, connect, uploadFile for each
 * file, then logout.
 */
public class FTPUtils {

    private static FTPUtils instance;

    private FTPClient ftpClient;

    private String host;
    private int port;
    private String userName;
    private String password;

    private FTPUtils() {
    }

    public static synchronized FTPUtils getInstance() {
        if (instance == null) {
            instance = new FTPUtils();
        }
        return instance;
    }

    /**
     * 设置FTP服务器的地址、端口和账号
     */
    public void initFTPSetting(String host, int port, String userName, String password) {
        this.host = host;
        this.port = port;
        this.userName = userName;
        this.password = password;
        ftpClient = new FTPClient();
        // The record file names are Chinese.
        ftpClient.setControlEncoding("UTF-8");
    }

    /**
     * 连接并登录FTP服务器，then passive mode and binary transfers. Returns true when logged in.
     */
    public boolean connect() {
        try {
            ftpClient.connect(host, port);
            if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
                ftpClient.disconnect();
                return false;
            }
            if (!ftpClient.login(userName, password)) {
                return false;
            }
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 上传文件 localPath to remoteName in the login folder. True when the server stored it, false
     * when it did not or there is no connection.
     */
    public boolean uploadFile(String localPath, String remoteName) {
        if (ftpClient == null || !ftpClient.isConnected()) {
            return false;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(localPath);
            return ftpClient.storeFile(remoteName, in);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 退出登录并断开连接
     */
    public void logout() {
        if (ftpClient == null || !ftpClient.isConnected()) {
            return;
        }
        try {
            ftpClient.logout();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
