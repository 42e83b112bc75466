package com.hikvision.hikconnect.axiom2.http.bean

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Text

/** An element whose "opt" attribute lists the allowed values: <x opt="a,b">a</x>. */
class OptValue {
    @field:Attribute(name = "opt", required = false)
    var opt: String? = null

    @field:Text(required = false)
    var value: String? = null
}
