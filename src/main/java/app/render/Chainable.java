package app.render;

/**
 * A link to the scope that a property scope falls back to: getScope gives that scope, and
 * copyChain a copy of the link for a copied scope.
 */
public interface Chainable {
    Scope getScope();

    Chainable copyChain();
}
