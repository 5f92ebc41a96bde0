package de.fendedor.ipsi.chatblocks2.model;

import de.fendedor.ipsi.chatblocks2.referencing.ITargetViewModel;

import java.util.List;

/**
 * A document that references can point at, such as a whiteboard.
 */
public interface IReferenceableDocument {
	/**
	 * @return the document's ID; exports write its toString()
	 */
	Object getDocumentID();

	void setReferenceableDocViewModel(ITargetViewModel vm);

	ITargetViewModel getReferenceableDocViewModel();

	void registerIncomingReference(IReference reference);

	List getIncomingReferences();

	IReferencingContext getReferencingContext();
}
