/*
 * Expression visitor that binds each numeric and string variable node to the given Variables and
 * records its index, version and type on the root expression. It also flags the root as using
 * randomness when it meets a call to "rand".
 */
package miui.mihome.app.screenelement.data;

class VariableVersionMarker extends ExpressionVisitor {
    private RootExpression expression;
    private Variables variable;

    public VariableVersionMarker(RootExpression expression, Variables variable) {
        this.expression = expression;
        this.variable = variable;
    }

    @Override
    public void visitNumVariable(NumVariable numVariable) {
        numVariable.bindContext(this.variable);
        this.expression.addVarVersion(new RootExpression.VarVersion(numVariable.getIndex(), numVariable.getVersion(), RootExpression.VarVersion.Type.NUM));
    }

    @Override
    public void visitStrVariable(StrVariable strVariable) {
        strVariable.bindContext(this.variable);
        this.expression.addVarVersion(new RootExpression.VarVersion(strVariable.getIndex(), strVariable.getVersion(), RootExpression.VarVersion.Type.STR));
    }

    @Override
    public void visitFunction(FunctionCall function) {
        // The match is exact and case-sensitive, so "Rand" is not flagged; other calls record
        // nothing.
        if("rand".equals(function.getName())) {
            this.expression.usesRandom = true;
        }

    }
}
