package moengage.core.config

import com.moengage.core.MoEngage

/** The init config an instance is made from, as the storage encryption builds one. */
typealias ConfigBuilder = MoEngage.InitConfig
