package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Block that hands the collector straight to the operator's own collect step.
internal fun ChannelFlowOperator<Any?, Any?>.collectWithContextUndispatched(): suspend (FlowCollector<Any?>) -> Unit =
    { collector -> i(collector) }
