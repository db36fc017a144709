// Stand-in for the host platform's ModelChangesDocumentBean: the model changes of an image.
package com.hp.systinet.platform.migration.model.xmlbeans;

public record ModelChangesDocumentBean(ModelChanges modelChanges) {
    public ModelChanges getModelChanges() {
        return modelChanges;
    }

    public record ModelChanges(TArtifactActionBean[] artifactArray) {
        public TArtifactActionBean[] getArtifactArray() {
            return artifactArray;
        }
    }
}
