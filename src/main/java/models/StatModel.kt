/*
 * Holds one stats record: its id, timestamp, request id and JSON.
 */
package models

import org.json.JSONObject

data class StatModel(val _id:Long,val timestamp: Long,val requestId:String,val statsJson: JSONObject)
