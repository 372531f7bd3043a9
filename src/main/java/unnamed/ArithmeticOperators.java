/*
 * Implements the arithmetic operators for an interpreter. The constructor registers ten Operator
 * values in the inherited operators collection. apply maps the name to its Operator, checks the
 * argument count, evaluates the arguments through the interpreter in order and builds a result.
 * Most branches return a new DoubleValue, ADD can return a StringValue, and any other name goes to
 * the superclass's unsupported.
 */
package unnamed;

import java.util.List;

public final class ArithmeticOperators extends OperationBase {
    public ArithmeticOperators() {
        super();
        this.operators.add(Operator.ADD);
        this.operators.add(Operator.DIVIDE);
        this.operators.add(Operator.MODULUS);
        this.operators.add(Operator.MULTIPLY);
        this.operators.add(Operator.NEGATE);
        this.operators.add(Operator.POST_DECREMENT);
        this.operators.add(Operator.POST_INCREMENT);
        this.operators.add(Operator.PRE_DECREMENT);
        this.operators.add(Operator.PRE_INCREMENT);
        this.operators.add(Operator.SUBTRACT);
    }

    @Override
    public final JsValue apply(String name, Interpreter interpreter, List<JsValue> args) {
        JsValue right;
        Operator add = Operator.ADD;
        // The case labels are Operator ordinals, so reordering the Operator enum changes which
        // branch each name reaches.
        switch (ArgumentChecks.toOperator(name).ordinal()) {
            case 0:
                ArgumentChecks.checkArgCount(add.name(), 2, args);
                JsValue left = interpreter.evaluate((JsValue) args.get(0));
                right = interpreter.evaluate((JsValue) args.get(1));
                // If either operand is a KeyValueStore or a StringValue, the result is string
                // concatenation; otherwise it is numeric addition. For example, "ab" and "c" give
                // "abc", while 1 and 2 give a DoubleValue of 3.0.
                if ((left instanceof KeyValueStore) || ((left instanceof StringValue)) || ((right instanceof KeyValueStore)) || ((right instanceof StringValue))) {
                    String leftString = String.valueOf(left.asString());
                    String rightString = String.valueOf(right.asString());

                    String concatenated;
                    // An empty right string yields a fresh copy of the left string instead of
                    // calling concat.
                    if (rightString.length() != 0) {
                        concatenated = leftString.concat(rightString);
                    } else {
                        concatenated = new String(leftString);
                    }

                    return new StringValue(concatenated);
                }

                return new DoubleValue(left.asDouble() + right.asDouble());
            case 21:
                ArgumentChecks.checkArgCount(Operator.DIVIDE.name(), 2, args);
                // Division is floating point, so a zero divisor yields Infinity or NaN instead of
                // throwing.
                return new DoubleValue(interpreter.evaluate(args.get(0)).asDouble() / interpreter.evaluate(args.get(1)).asDouble());
            case 44:
                ArgumentChecks.checkArgCount(Operator.MODULUS.name(), 2, args);
                // Double remainder keeps the sign of the dividend, so -7 and 3 give -1.0.
                return new DoubleValue(interpreter.evaluate(args.get(0)).asDouble() % interpreter.evaluate(args.get(1)).asDouble());
            case 45:
                ArgumentChecks.checkArgCount(Operator.MULTIPLY.name(), 2, args);
                return new DoubleValue(interpreter.evaluate(args.get(0)).asDouble() * interpreter.evaluate(args.get(1)).asDouble());
            case 46:
                ArgumentChecks.checkArgCount(Operator.NEGATE.name(), 1, args);
                return new DoubleValue(-interpreter.evaluate(args.get(0)).asDouble());
            // Both cases evaluate both arguments in order for their effects and return the first
            // argument's evaluated value, not the second's.
            case 52:
            case 53:
                ArgumentChecks.checkArgCount(name, 2, args);
                left = interpreter.evaluate(args.get(0));
                interpreter.evaluate(args.get(1));
                return left;
            // These cases evaluate their single argument and return that value unchanged.
            case 55:
            case 56:
                ArgumentChecks.checkArgCount(name, 1, args);
                return interpreter.evaluate(args.get(0));
            case 59:
                ArgumentChecks.checkArgCount(Operator.SUBTRACT.name(), 2, args);
                right = interpreter.evaluate((JsValue) args.get(0));
                // Subtraction adds the negated second operand, and the first argument is evaluated
                // before the second. With 5 and 3 the result is 5 + (-3) = 2.0.
                JsValue negative = new DoubleValue(-interpreter.evaluate((JsValue) args.get(1)).asDouble());
                return new DoubleValue(right.asDouble() + negative.asDouble());
            // Names that map to an Operator with no case here are left to the superclass.
            default:
                return super.unsupported(name);
        }
    }
}
