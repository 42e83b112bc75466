package com.dalsabex.mobileutility;

/**
 *  MobileUtility class is used to supply different interfaces to handle device QR code
 */
public class MobileUtility {
    /**
     * MobileUtility objects
     */
    public static MobileUtility mInstance;

    /**
     * AES padding policy, PKCS7 => Public-Key Cryptography Standards
     */
    public static final int NO_PADDING = 0x00;
    /**
     * Values for padType in AES_CBC_Encrypt_Ex and AES_CBC_Decrypt_Ex, passed to native code
     * without a range check. Under NO_PADDING, standard AES-CBC takes only whole 16-byte blocks,
     * e.g. 32 bytes but not 30. With ANSI X9.23, 13 bytes become 16 by adding 00 00 03.
     */
    public static final int X923_PADDING = 0X01;
    /**
     * ISO 10126 fills with random bytes and ends with the count, so 13 bytes get two random bytes
     * then 03; the ciphertext differs from run to run even with the same key and IV.
     */
    public static final int ISO10126_PADDING = 0X02;
    /**
     * PKCS#7 repeats the count, so 13 bytes get 03 03 03, and a 16-byte input gets a whole extra
     * block of sixteen 0x10 bytes.
     */
    public static final int PKCS7_PADDING = 0X03;

    /**
     * QR code error types
     */
    public enum QrError {
        /**
         * no error
         */
        QRErrorNone,
        /**
         * invalid QR code
         */
        QRErrorInValid,
        /**
         *  QR code is expired
         */
        QRErrorExpire,
        /**
         *  QR code password error
         */
        QRErrorPassword
    };

    /**
     * Load the native library.
     */
    static {
        // Runs once when the class is first used, before getInstance can return. If the library
        // cannot be found, the UnsatisfiedLinkError surfaces as ExceptionInInitializerError, and
        // every later use of the class fails with NoClassDefFoundError.
        System.loadLibrary("mobileutility");
    }

    /**
     * Get the sole instance of this class
     * @return Single tone of MobileUtility
     */
    public static synchronized MobileUtility getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still get one instance.
        // Only this method is synchronized; the field is public and non-final, so code that reads
        // or assigns mInstance directly gets no such guarantee.
        if (mInstance == null) {
            // The constructor is the implicit public one, so new MobileUtility() can still make
            // extra instances; all of them use the same loaded native library.
            mInstance = new MobileUtility();
        }
        // Every caller gets this object until mInstance is reassigned.
        return mInstance;
    }

    /**
     *  Get NumberOfDevices
     *  Note: Use getDeviceListEx function instead
     * @param dataString Quick code that scanned
     * @return Device info array
     */
    @Deprecated
    public native QrDeviceInfo[] getDeviceList(String dataString);
    /**
     *  Get NumberOfDevices with MD5 password
     *  Note: Use getDeviceListExWithTimestamp function instead
     * @param dataString Quick code that scanned
     * @param passwordMD5 password that convert to md5
     * @return Device info array
     */
    @Deprecated
    public native QrDeviceInfo[] getDeviceListEx(String dataString, String passwordMD5);
    /**
     *  Get NumberOfDevices with MD5 password and timestamp
     * @param dataString Quick code that scanned
     * @param passwordMD5 password that convert to md5
     * @param timestamp time the quick code was generated
     * @return Device info array
     */
    public native QrDeviceInfo[] getDeviceListExWithTimeStamp(String dataString, String passwordMD5, long timestamp);

    /**
     *  Get NumberOfDevice QR string by device info
     * @param deviceArray Device info array
     * @param nCount the number of the device
     * @return QR string
     */
    public native String getDeviceQRString(QrDeviceInfo[] deviceArray, int nCount);
    /**
     *  Get NumberOfDevice QR string by device info with password
     *  Note: Use getDeviceQRStringExWithTimestamp function instead
     * @param deviceArray Device info array
     * @param passwordMD5 password that convert to md5
     * @param nCount the number of the device
     * @return QR string
     */
    @Deprecated
    public native String getDeviceQRStringEx(QrDeviceInfo[] deviceArray, String passwordMD5, int nCount);
    /**
     * Get NumberOfDevice QR string by device info with password
     * @param deviceArray Device info array
     * @param passwordMD5 password that convert to md5
     * @param nCount the number of the device
     * @param timestamp time that make a quick code
     * @return QR string
     */
    public native String getDeviceQRStringExWithTimeStamp(QrDeviceInfo[] deviceArray, String passwordMD5, int nCount, long timestamp);

    /**
     * Get error code since getDeviceListEx fail
     * @return error code.
     */
    public native int getQRErrorCode();
    /**
     * QR code header header info
     * @param dataString QR code
     * @return Quick code header information
     */
    public native QrHeaderInfo getQRHeaderInfo(String dataString);
    /**
     * Get QR password by phone num
     * @param phoneNum phone number
     * @return QR password
     */
    public native String findQRPassword(String phoneNum);
    /**
     * Check Password security level
     *  @param username User Account
     *  @param passwordmd5 password that convert to md5
     *  @return passwords security level
     */
    public native int checkPasswordLevel(String username, String passwordmd5);
    /**
     * Alarm data to temperature matrix
     * @param rawData Raw data of heat map
     * @param dataLen data length
     * @return HeatImageInfo objects which contain the temperature matrix
     */
    public native HeatImageInfo[] getHeatInfo(byte [] rawData, int dataLen);

    /**
     * Smoke alarm data to smoke and temperature, counter
     * @param rawData Raw data of smoke alarm
     * @param dataLen data length
     * @return FireDetectInfo objects which contain smoke and temperature, counter
     */
    public native FireDetectInfo[] getFireInfo(byte [] rawData, int dataLen);

    /**
     * Get old 3DES Key
     * @return old 3DES key
     */
    public native String getOldVersion3DESKey();

    /**
     * Generate an RSA key pair (public key and private key)
     * @return RSAKeyPair
     */
    public native RSAKeyPair RSA_GenerateKeyPair();
    /**
     * Encrypt data with a public key
     * @param DEREncodePuKey key pair holding the DER encoded public key
     * @param plainText Need to encrypt data
     * @param pdataLen Need to encrypt data length
     * @return Encrypted data
     */
    public native byte [] RSA_EncryptByPublicKey(RSAKeyPair DEREncodePuKey, byte [] plainText, int pdataLen);
    /**
     * Decrypt data with a private key
     * @param prvKey key pair holding the DER encoded private key
     * @param cipherText Need to decrypt data
     * @param pdataLen Need to decrypt data length
     * @return Decrypted data
     */
	public native byte [] RSA_DecryptByPrivateKey(RSAKeyPair prvKey, byte [] cipherText, int pdataLen);

    /**
     * Use AES-CBC algorithm to Encrypt data with String data of secret
     * @param hexstrSrc Need to encrypt data
     * @param hexstrKey Key for encrypt
     * @return Encrypted data
     */
    public native String AES_CBC_Encrypt(String hexstrSrc, String hexstrKey);

    /**
     * Use AES-CBC algorithm to Decrypt data with String data of secret
     * @param hexstrSrc Need to decrypt data
     * @param hexstrKey Key for decrypt
     * @return Decrypted data
     */
    public native String AES_CBC_Decrypt(String hexstrSrc, String hexstrKey);

    /**
     * Use AES-ECB algorithm to Encrypt data with byte[] data
     * @param src Need to encrypt data
     * @param srcLen Need to encrypt data length
     * @param key Key for encrypt
     * @return Encrypted data
     */
    public native byte[] AES_ECB_Encrypt(byte[] src, int srcLen, byte[] key, int bit);

    /**
     * Use AES-ECB algorithm to Decrypt data with byte[] data
     * @param src Need to decrypt data
     * @param iSrcLength Need to decrypt data length
     * @param key Key for decrypt
     * @return Decrypted data
     */
    public native byte[] AES_ECB_Decrypt(byte[] src, int iSrcLength, byte[] key, int bit);
	
	/**
	 * Use AES-CBC algorithm to Encrypt data with byte[] data
	 * @param pInputData Need to encrypt data
	 * @param pInputLeng Need to encrypt data length
	 * @param key Key for encrypt
	 * @param keyLen Key length
	 * @param iv IV vector data
	 * @param ivLength The IV vector data length
	 * @param padType AES padding policy
	 * @return Encrypted data
	 */
	public native byte[] AES_CBC_Encrypt_Ex(byte[] pInputData, int pInputLeng, byte[] key, int keyLen, byte[] iv, int ivLength, int padType);
	
	/**
	 * Use AES-CBC algorithm to Decrypt data with byte[] data
	 * @param pInputData Need to decrypt data
	 * @param pInputLeng Need to decrypt data length
	 * @param key Key for decrypt
	 * @param keyLen Key length
	 * @param iv IV vector data
	 * @param ivLength The IV vector data length
	 * @param padType AES padding policy
	 * @return Decrypted data
	 */
	public native byte[] AES_CBC_Decrypt_Ex(byte[] pInputData, int pInputLeng, byte[] key, int keyLen, byte[] iv, int ivLength, int padType);

}
