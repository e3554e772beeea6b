/*
 * Base class for agents, giving each one the AgentContext passed at construction.
 */
package com.dratetor.router.internal

abstract class BaseAgent constructor(agentContext:AgentContext) {


    val agentContext:AgentContext = agentContext

}
