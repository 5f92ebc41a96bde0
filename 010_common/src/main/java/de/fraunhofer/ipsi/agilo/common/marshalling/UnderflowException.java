package de.fraunhofer.ipsi.agilo.common.marshalling;

/* package */
class UnderflowException extends RuntimeException {
	
}
