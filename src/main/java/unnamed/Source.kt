package unnamed

interface Source : Owner {
    /**
     * Component held by this owner, typed as an OwnedComponent.
     */
    val source : OwnedComponent
}
