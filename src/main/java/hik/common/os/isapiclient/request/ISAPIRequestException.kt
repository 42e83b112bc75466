/*
 * A plain data holder for an optional integer error code and an optional description. It declares
 * no supertype, so it cannot be thrown.
 */
package hik.common.os.isapiclient.request

data class ISAPIRequestException(val errorCode : Int?=null, val des : String?=null)
