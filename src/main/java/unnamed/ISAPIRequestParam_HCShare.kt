package unnamed

import hik.common.os.isapiclient.param.ISAPIRequestParam

/** A device of the user's account, reached by its serial through the cloud's ISAPI relay rather than on the local network. */
class ISAPIRequestParam_HCShare(val deviceSerial: String) : ISAPIRequestParam()
