/*
 * Data class pairing a nullable id with a nullable name.
 */
package com.hikvision.hikconnect.axiom2.http.bean

data class UserCard(var id: Int? = null,
                    var name: String? = null) {}
