// Stand-in for the UnionPay card plug-in's session type, which PbocCallback names and nothing calls.
package card;

public class CardSession {
}
