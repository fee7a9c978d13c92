/*
 * Defers one of three calls until run, with type choosing the call. Target, data1 and data2 are
 * cast to what that branch needs, so a mismatched value throws ClassCastException when run. The
 * roles of data1 and data2 differ per branch.
 */
package app.task

import android.content.Context

import app.logmessages.EventRegistry
import attributes.UserAttributeHandler
import decoding.DecoderEvaluation
import media.TrackFormat
import model.Attribute
import player.source.PlaybackEventRelay

class DispatchRunnable (val target : Any, val type:Int, val data1 : Any, val data2 : Any) : Runnable{
    override fun run(){
        when (type) {
            0 -> {
                val eventInfo=target as HomePresenter.EventInfo
                val index=eventInfo.index
                val configData=data2 as ConfigData
                val homePresenter=data1 as HomePresenter

                homePresenter.onEvent(index, eventInfo.key, configData)
            }
            1->{
                val eventRegistry=target as EventRegistry

                val context=data1 as Context
                val userAttribute=data2 as Attribute
                // A new UserAttributeHandler is built on every run from the registry's instance.
                val userAttributeHandler=UserAttributeHandler(eventRegistry.instance)
                userAttributeHandler.handleAttribute(context,userAttribute)
            }
            else ->{
                val relay=target as PlaybackEventRelay
                val player=relay.listener.`this$0`
                val evaluation=data2 as DecoderEvaluation
                val format=data1 as TrackFormat
                player.r.r(format,evaluation)
            }
        }
    }
}
