package unnamed

/** Makes the device-list QR codes of the devices kept on the phone (see [QrCodeManagerImpl]). */
interface QrCodeManager
